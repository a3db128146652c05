/*
 * Push dialog filled from the title, body and url extras, with papamPushDialog giving the push
 * type the handlers set: 3 for stored dialog pushes and 2 for activity pushes. Type 3 sends a
 * broadcast with 3 and 1 on create and reports clicks with 2; any other type reports clicks with
 * 1.
 */
package com.torvonix.widget.ui;

import android.os.Bundle;

import com.torvonix.widget.common.BroadcastSender;

public class ZDPushDialogActivity extends BasePushActivity
{
    private String title, message, url;
    private int pushType;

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
        // Type 2 reports 2 and 1, and type 3 reports 3 and 2.
        int clickType = pushType == 3 ? 2 : 1;
        BroadcastSender.sendActionBroadcast(this, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", pushType, clickType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        message = bundle.getString("body");
        url = bundle.getString("url");
        // getInt returns 0 when the extra is missing, which takes the non-3 paths.
        pushType = bundle.getInt("papamPushDialog");

        if (pushType == 3)
        {
            BroadcastSender.sendActionBroadcast(this, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", pushType, 1);
        }
    }
}
