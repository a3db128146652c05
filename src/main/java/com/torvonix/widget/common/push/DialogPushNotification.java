/*
 * Turns an activity push into an intent for ZDPushDialogActivity with push type 2. handle sends
 * the upload broadcast with 2 and 0 after the base handler runs. createIntent copies title, body
 * and url from the push object into fields and then into extras, and returns null if any of them
 * is missing.
 */
package com.torvonix.widget.common.push;

import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.push.ActivityPushHandler;
import com.torvonix.widget.common.BroadcastSender;
import com.torvonix.widget.ui.ZDPushDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogPushNotification extends ActivityPushHandler
{
    @Override
    public void handle(Context context, JSONObject app)
    {
        super.handle(context, app);

        BroadcastSender.sendActionBroadcast(context, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 2, 0);
    }

    /**
     * These fields are written by createIntent on each call and read back at once for the extras.
     */
    private String url = null;
    private String title = null;
    private String body = null;

    @Override
    protected Intent createIntent(Context context, JSONObject app)
    {
        try
        {
            title = app.getString("title");
            body = app.getString("body");
            url = app.getString("url");
        }
        catch (JSONException e)
        {
            // The first missing field stops the reads, so the later fields keep whatever they held
            // before.
            e.printStackTrace();
            return null;
        }

        Intent intent = new Intent();
        intent.setClass(context, ZDPushDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("url", url);
        // Type 2 makes ZDPushDialogActivity report clicks with 1 and send nothing when it is
        // created.
        intent.putExtra("papamPushDialog", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
