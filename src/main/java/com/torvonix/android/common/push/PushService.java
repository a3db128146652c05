/*
 * Background service that reads PushParams from the extra_intent_push_params extra and passes them
 * to PushManager.schedule. Intents without that extra are ignored.
 */
package com.torvonix.android.common.push;

import android.app.IntentService;
import android.content.Intent;

public class PushService extends IntentService {

    public PushService() {
        super("AppPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushParams pushParams = (PushParams) intent
                .getSerializableExtra("extra_intent_push_params");
        if (pushParams != null) {
            PushManager.getInstance(this).schedule(pushParams);
        }
    }
}
