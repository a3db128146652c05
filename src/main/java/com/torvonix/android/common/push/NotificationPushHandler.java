/*
 * Turns a push payload into a status-bar notification. Subclasses supply the click PendingIntent,
 * the custom RemoteViews layout and the icon. handle assembles these, posts the notification and,
 * when limit_time lies in the future, schedules its removal at that time.
 */
package com.torvonix.android.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

import com.torvonix.android.common.NotificationScheduler;

public abstract class NotificationPushHandler implements PushHandler {

    public NotificationPushHandler() {
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public void handle(Context context, JSONObject json) {
        if (json != null) {
            long limitTime = PushPayloadUtil.getLimitTime(json);
            if (limitTime > 0) {
                // limit_time in seconds is compared with the current time truncated to whole
                // seconds. A value of 0, or a missing key, means no expiry.
                if (limitTime < (System.currentTimeMillis() / 1000)) {
                    return;
                }
            }

            PendingIntent pendingIntent = createContentIntent(context, json);
            RemoteViews remoteViews = createRemoteViews(context, json);
            int resId = getIconRes();
            String tickerText = PushPayloadUtil.getTitle(json);

            // Nothing is posted unless the icon is nonzero and both the layout and the click
            // intent are non-null.
            if (resId != 0 && remoteViews != null) {
                if (pendingIntent != null) {
                    Notification n = new Notification();
                    n.icon = resId;
                    n.tickerText = tickerText;
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    n.contentView = remoteViews;
                    n.contentIntent = pendingIntent;

                    NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    // Because the id is fixed, a newer push replaces the notification left by an
                    // earlier one instead of adding a second.
                    nm.notify(1004, n);

                    // For example, a limit_time 600 seconds ahead gives a delay of about 600,000
                    // ms. With limit_time 0 the delay is negative, so no cancel is scheduled.
                    long delay = (limitTime * 1000) - System.currentTimeMillis();
                    if (delay > 0) {
                        NotificationScheduler.scheduleNotificationCancel(
                                context, delay);
                    }
                }
            }
        }
    }

    public abstract PendingIntent createContentIntent(Context context, JSONObject json);

    public abstract RemoteViews createRemoteViews(Context context, JSONObject json);

    public abstract int getIconRes();
}
