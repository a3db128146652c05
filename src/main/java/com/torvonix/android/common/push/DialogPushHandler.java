/*
 * Stores a pop payload instead of showing it. handle overwrites push_dialog.txt in the app files
 * directory with the payload's JSON text, keeping only the latest one. loadDialog later reads the
 * file back and returns the parsed object only while it has not expired.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.torvonix.android.common.FileUtils;

public class DialogPushHandler implements PushHandler {

    public DialogPushHandler() {
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public void handle(Context context, JSONObject json) {
        if (json != null) {
            String dialogJson = json.toString();
            String path = context.getFilesDir().getAbsolutePath() + File.separatorChar
                    + "push_dialog.txt";
            FileUtils.writeStringToFile(path, dialogJson);
        }
    }

    public static JSONObject loadDialog(Context context) {
        JSONObject json = null;
        String dialogJson = null;
        String path = context.getFilesDir().getAbsolutePath() + File.separatorChar
                + "push_dialog.txt";
        if (path == null || path.equals("")) {
            dialogJson = null;
        } else {
            File file = new File(path);
            // A missing file, text that does not parse, or an expired limit_time each give null.
            // The file is not removed after reading.
            if (!file.exists()) {
                dialogJson = null;
            } else {
                dialogJson = FileUtils.readFileToString(path);
            }
        }

        if (dialogJson != null) {
            try {
                json = new JSONObject(dialogJson);
                long limitTime = PushPayloadUtil.getLimitTime(json);
                if (limitTime > 0) {
                    // Uses <=, so a payload whose limit_time, in milliseconds, equals the current
                    // time already counts as expired.
                    if ((limitTime * 1000) <= System.currentTimeMillis()) {
                        json = null;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return json;
    }
}
