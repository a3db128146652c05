/*
 * Extends the shared dialog push handler so that each handled push also sends the upload broadcast
 * with 3 and 0. It also offers a static way to show a stored dialog push. showPushDialog needs id,
 * title, body and url in the object from loadDialog. It checks and marks the id in DownloadPrefs
 * before starting ZDPushDialogActivity with push type 3.
 */
package com.torvonix.widget.common.push;

import android.content.Context;
import android.content.Intent;

import com.torvonix.widget.common.BroadcastSender;
import com.torvonix.widget.download.DownloadPrefs;
import com.torvonix.widget.ui.ZDPushDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogPushHandler extends com.torvonix.android.common.push.DialogPushHandler
{
    @Override
    public void handle(Context context, JSONObject app)
    {
        // The base handling runs first, and the broadcast follows it.
        super.handle(context, app);

        BroadcastSender.sendActionBroadcast(context, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 3, 0);
    }

    public static void showPushDialog(Context context)
    {
        JSONObject app = loadDialog(context);
        if (app != null)
        {
            long id;
            String title;
            String content;
            String url;
            try
            {
                id = app.getLong("id");
                title = app.getString("title");
                content = app.getString("body");
                url = app.getString("url");
            }
            catch (JSONException e)
            {
                // A missing or mistyped field, such as an absent url or a non-numeric id, abandons
                // the dialog before the id is marked.
                return;
            }

            if (!DownloadPrefs.getInstance(context).isDialogShown(id))
            {
                // The id is marked before the activity starts, so marking does not wait on the
                // user's answer in the dialog.
                DownloadPrefs.getInstance(context).markDialogShown(id);

                Intent intent = new Intent();
                intent.setClass(context, ZDPushDialogActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("body", content);
                intent.putExtra("url", url);
                // Type 3 makes ZDPushDialogActivity send a broadcast as soon as it is created and
                // report clicks with 2.
                intent.putExtra("papamPushDialog", 3);
                // NEW_TASK is needed because the context passed in need not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
