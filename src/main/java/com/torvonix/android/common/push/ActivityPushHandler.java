/*
 * Launches an activity for a push payload: subclasses build the Intent, while handle drops
 * payloads whose limit_time has passed and launches nothing when no Intent is produced.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class ActivityPushHandler implements PushHandler {

    public ActivityPushHandler() {
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public void handle(Context context, JSONObject json) {
        if (json != null) {
            long limitTime = PushPayloadUtil.getLimitTime(json);
            if (limitTime > 0) {
                // limit_time is in seconds, so it is scaled to milliseconds first; for example,
                // 1,700 becomes 1,700,000 ms. A value of 0 means no expiry.
                if ((limitTime * 1000) < System.currentTimeMillis()) {
                    return;
                }
            }

            Intent it = createIntent(context, json);
            if (it != null) {
                context.startActivity(it);
            }
        }
    }

    protected abstract Intent createIntent(Context context, JSONObject json);
}
