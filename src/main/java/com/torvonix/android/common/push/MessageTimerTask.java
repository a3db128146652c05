/*
 * Timer task that fetches the message endpoint on each tick and dispatches the result through
 * PushManager, doing the same work as MessageFetchThread but on a repeating schedule.
 */
package com.torvonix.android.common.push;

import java.util.TimerTask;

import org.json.JSONException;

import com.torvonix.android.common.util.TimeUtil;

final class MessageTimerTask extends TimerTask {
    final PushParams params;
    final PushManager outer;
    
    MessageTimerTask(PushManager outer, PushParams params) {
        this.outer = outer;
        this.params = params;
    }

    @Override
    public void run() {
        // The daytime check runs on every tick, so a tick outside daytime makes no network request
        // at all.
        if (TimeUtil.isDaytime()) {
            try {
                PushManager.dispatch(
                        "http://push.example/1/message/",
                        params,
                        PushFetcher.fetch(PushManager.context, "http://push.example/1/message/",
                                params.getExtras()));
            } catch (JSONException e) {
            }
        }
    }
}
