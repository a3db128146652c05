/*
 * Runs one fetch of the message endpoint off the calling thread and passes the result to
 * PushManager.dispatch. A JSONException from parsing ends the run with nothing dispatched.
 */
package com.torvonix.android.common.push;

import org.json.JSONException;

final class MessageFetchThread extends Thread {
    final PushManager outer;
    final PushParams params;
    
    MessageFetchThread(PushManager outer, PushParams params) {
        this.outer = outer;
        this.params = params;
    }
    
    public final void run() {
        try {
            PushManager.dispatch("http://push.example/1/message/", params, 
                    PushFetcher.fetch(PushManager.context, "http://push.example/1/message/", params.getExtras()));
        } catch (JSONException e) {
        }
    }
}
