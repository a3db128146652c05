/*
 * Unchecked error for a failed resource lookup by name. The name appears in toString, while
 * getMessage stays null.
 */
package com.torvonix.android.common.util;

public final class ResourceNotFoundException extends RuntimeException {

    ResourceNotFoundException(String name) {
        this.resourceName = name;
    }

    private String resourceName;

    @Override
    public String toString() {
        return "The resource '" + resourceName + "' not found";
    }
}
