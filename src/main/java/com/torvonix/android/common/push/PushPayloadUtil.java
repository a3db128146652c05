/*
 * Reads optional fields from a push payload and returns a default instead of throwing when the
 * field is absent, JSON null or unreadable.
 */
package com.torvonix.android.common.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送过来的json
 */
public final class PushPayloadUtil implements Serializable {

    public static String getTitle(JSONObject json) {
        String title = "";

        if (!json.isNull("title")) {
            try {
                title = json.getString("title");
            } catch (JSONException e) {
            }
        }
        return title;
    }

    /**
     * limit_time is in seconds, since callers multiply it by 1000; 0 means no expiry.
     */
    public static long getLimitTime(JSONObject json) {
        long limitTime = 0;

        if (!json.isNull("limit_time")) {
            try {
                limitTime = json.getLong("limit_time");
            } catch (JSONException e) {
            }
        }
        return limitTime;
    }
}
