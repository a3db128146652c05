/*
 * Checked exception without a message, raised when external storage is not mounted.
 */
package com.torvonix.android.common.util;

public final class StorageUnavailableException extends Exception {
}
