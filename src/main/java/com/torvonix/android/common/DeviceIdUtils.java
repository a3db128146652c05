/*
 * Returns the Settings.Secure ANDROID_ID string, read through the given context's content
 * resolver.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtils {

    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
