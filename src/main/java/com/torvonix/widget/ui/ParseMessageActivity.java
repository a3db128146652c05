/*
 * Shows a push dialog from JSON in the com.parse.Data extra, using its title, alert and url
 * fields. Each start sends the upload broadcast with 0 and 1, and a confirm click reports with 0
 * and 2 through reportUpload. JSON that fails to parse, or lacks a field, finishes the activity
 * from onCreate.
 */
package com.torvonix.widget.ui;

import android.os.Bundle;

import com.torvonix.widget.common.BroadcastSender;
import com.torvonix.widget.common.LayoutIds;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseMessageActivity extends BasePushActivity
{
    private String title, message, url;

    @Override
    public String getDialogTitle()
    {
        return title;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void reportUpload()
    {
        // The click is reported as 2, against the 1 sent on each start.
        BroadcastSender.sendActionBroadcast(this, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 0, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.pushActivity);

        try
        {
            final JSONObject jsonAppObject = new JSONObject(
                    getIntent().getExtras().getString("com.parse.Data"));
            title = jsonAppObject.getString("title");
            // The message text comes from the alert field, not from body as in the other push
            // paths.
            message = jsonAppObject.getString("alert");
            url = jsonAppObject.getString("url");
        }
        catch (JSONException e)
        {
            // parse data error, exit...
            finish();
            // Calling finish in onCreate makes Android skip onStart, so bad data builds no dialog
            // and sends no start broadcast.
            return;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Sent on every start, so returning to the activity sends it again; super.onStart has
        // already shown the dialog by this point.
        BroadcastSender.sendActionBroadcast(this, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 0, 1);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
