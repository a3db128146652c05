/*
 * Whole-file text helpers. Reading goes through HttpUtils.inputStreamToString, so content is
 * decoded as UTF-8, and writing encodes as UTF-8. Both log an IOException under the tag FileUtils
 * instead of throwing it, and close their stream in finally.
 */
package com.torvonix.android.common;

import android.util.Log;

import com.torvonix.crypto.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * 读取文件内容, 文件不存在或无法读取时返回null
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        // A missing path and a directory both return null here, without opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return HttpUtils.inputStreamToString(in);
        } catch (IOException e) {
            Log.w("FileUtils", "read " + path + " failed", e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 将字符串写入文件, 覆盖原有内容
     */
    public static void writeStringToFile(String path, String text) {
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates any existing content first; a missing
            // parent directory makes this throw, which is only logged, so callers cannot tell the
            // write failed.
            out = new FileOutputStream(path);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w("FileUtils", "write " + path + " failed", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
