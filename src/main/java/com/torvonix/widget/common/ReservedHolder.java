/*
 * An empty final class with no members.
 */
package com.torvonix.widget.common;

public final class ReservedHolder {}
