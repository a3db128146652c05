/*
 * Builds a custom notification for a push by overriding the NotificationPushHandler hooks for the
 * icon, the content intent and the remote views. handle adds the upload broadcast with 1 and 0
 * after the base work. A tap sends a broadcast with the push-notify action, carrying url, title
 * and this package as category, rather than opening an activity itself. The view shows the app
 * icon, the time of building as hours and minutes, and the push title and body.
 */
package com.torvonix.widget.common.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.common.push.NotificationPushHandler;
import com.torvonix.widget.common.BroadcastSender;
import com.torvonix.widget.common.DrawableIds;
import com.torvonix.widget.common.LayoutIds;
import com.torvonix.widget.common.ResIds;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationPush extends NotificationPushHandler
{
    @Override
    public void handle(Context context, JSONObject app)
    {
        super.handle(context, app);

        BroadcastSender.sendActionBroadcast(context, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 1, 0);
    }

    @Override
    public int getIconRes()
    {
        return DrawableIds.appIcon;
    }

    @Override
    public PendingIntent createContentIntent(Context context, JSONObject app)
    {
        String url = null;
        String title = null;
        try
        {
            url = app.getString("url");
            title = app.getString("title");
        }
        catch (JSONException e)
        {
            // A missing url also skips reading the title; whatever was not read stays null and the
            // intent is still built.
            e.printStackTrace();
        }
        Intent intent = new Intent("com.torvonix.widget.common.action.ACTION_PUSH_NOTIFY");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("category", context.getPackageName());
        // With request code 0, the same action and FLAG_UPDATE_CURRENT, every notification from
        // here shares one pending intent whose extras the newest push replaces.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public RemoteViews createRemoteViews(Context context, JSONObject app)
    {
        RemoteViews views = null;
        try
        {
            views = new RemoteViews(context.getPackageName(), LayoutIds.pushNotification);

            // 通知图标和时间
            views.setImageViewResource(ResIds.notifyIcon, DrawableIds.appIcon);
            // HH:mm gives a 24-hour clock, so five past two in the afternoon shows as 14:05.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            views.setTextViewText(ResIds.notifyTime, sdf.format(new Date()));

            views.setTextViewText(ResIds.notifyTitle, app.getString("title"));
            views.setTextViewText(ResIds.notifyBody, app.getString("body"));
        }
        catch (JSONException e)
        {
            // On a missing title or body the views are still returned with icon and time set; a
            // missing title also leaves the body text unset.
            e.printStackTrace();
        }

        return views;
    }
}
