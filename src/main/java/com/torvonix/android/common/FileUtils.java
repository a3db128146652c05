package com.torvonix.android.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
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
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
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
