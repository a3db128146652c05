/*
 * Provides path and storage helpers. ensureTrailingSeparator appends the platform separator when
 * absent, and null stays null. isExternalStorageMounted is true only for MEDIA_MOUNTED, so
 * read-only storage counts as unavailable.
 */
package com.torvonix.android.common.util;

import android.os.Environment;

import java.io.File;

public final class FileUtils {
    public static String ensureTrailingSeparator(String dir) {
        if (dir == null) {
            return null;
        }
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return dir;
    }
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
