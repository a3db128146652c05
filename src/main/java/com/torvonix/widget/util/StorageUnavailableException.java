/*
 * Checked exception that DirectoryUtils throws when external storage is not mounted.
 */
package com.torvonix.widget.util;

public final class StorageUnavailableException extends Exception {}
