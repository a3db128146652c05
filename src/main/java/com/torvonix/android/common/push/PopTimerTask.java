/*
 * Timer task that fetches the pop endpoint and dispatches the result on every tick, at any hour,
 * since it has no daytime check. A JSONException drops that tick's result.
 */
package com.torvonix.android.common.push;

import java.util.TimerTask;

import org.json.JSONException;

final class PopTimerTask extends TimerTask {
    final PushParams params;
    final PushManager outer;
    
    PopTimerTask(PushManager outer, PushParams params) {
        this.outer = outer;
        this.params = params;
    }
    
    @Override
    public void run() {
        try {
            PushManager.dispatch("http://push.example/1/pop/", params, PushFetcher.fetch(
                    PushManager.context, "http://push.example/1/pop/", params.getExtras()));
        } catch (JSONException e) {
        }
    }
}
