/*
 * Cancels notification id 1004 after a given delay.
 */
package com.torvonix.android.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NotificationScheduler {

    /**
     * 到期后取消推送通知(id 1004); 在拉取线程中调用, 所以投递到主线程执行
     */
    public static void scheduleNotificationCancel(final Context context, long delayMs) {
        // A Handler on the main looper works from any calling thread, even one without a Looper;
        // the runnable holds the context until it runs, and a delay of 0 or less runs it as soon
        // as the main queue reaches it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(1004);
            }
        }, delayMs);
    }
}
