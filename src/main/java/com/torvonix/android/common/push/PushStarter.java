/*
 * Wraps a handler list in PushParams and triggers one immediate fetch through
 * PushManager.fetchNow.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import java.util.List;

public final class PushStarter {
    public static void start(Context context, List handlers) {
        PushParams params = new PushParams(handlers);
        PushManager.getInstance(context).fetchNow(params);
    }
}
