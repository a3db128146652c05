/*
 * Runs one fetch of the pop endpoint off the calling thread and passes the result to
 * PushManager.dispatch. Unlike the message thread, it is started without a daytime check.
 */
package com.torvonix.android.common.push;

import org.json.JSONException;

final class PopFetchThread extends Thread {
    final PushParams params;
    final PushManager outer;
    
    PopFetchThread(PushManager outer, PushParams params) {
        this.outer = outer;
        this.params = params;
    }
    
    public final void run() {
        try {
            PushManager.dispatch("http://push.example/1/pop/", params, 
                    PushFetcher.fetch(PushManager.context, "http://push.example/1/pop/", params.getExtras()));
        } catch (JSONException e) {
        }
    }
}
