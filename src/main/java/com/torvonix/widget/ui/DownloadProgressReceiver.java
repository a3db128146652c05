/*
 * Updates a row of MoreActivity's lists when a download progress broadcast arrives. It acts only
 * on broadcasts whose category equals this app's package and picks the special or normal list by
 * the isSpecialListview extra. It then writes the precent text and a downloading icon into the row
 * at index. Its fields hold the values of the last matching broadcast and are overwritten each
 * time. MoreActivity registers it in onResume and unregisters it in onStop.
 */
package com.torvonix.widget.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.widget.common.DrawableIds;
import com.torvonix.widget.common.ResIds;

final class DownloadProgressReceiver extends BroadcastReceiver
{
    final MoreActivity activity;

    int index;
    String category, percent;
    boolean specialList;
    TextView progressText;
    ImageView progressIcon;

    DownloadProgressReceiver(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is checked before any extras are read, so broadcasts with other actions leave
        // every field unchanged.
        if (intent.getAction().equals("com.zd.android.DOWNPROCENT"))
        {
            final Bundle extras = intent.getExtras();
            category = extras.getString("category");

            if (context.getPackageName().equals(category))
            {
                // getInt returns 0 when the index extra is absent, which updates the first row.
                index = extras.getInt("index");
                percent = extras.getString("precent");
                specialList = extras.getBoolean("isSpecialListview");
                // Rows that the list does not hold are skipped.
                if (index >= 0 && index < (specialList ? activity.specialListView
                        : activity.normalListView).getChildCount())
                {
                    // For example, index 2 with isSpecialListview true edits the third child of
                    // specialListView, while a list with two children skips it.
                    if (specialList)
                    {
                        progressText = (TextView) activity.specialListView.getChildAt(index).findViewById(ResIds.progressText);
                        progressIcon = (ImageView) activity.specialListView.getChildAt(index).findViewById(ResIds.progressIcon);
                        progressText.setText(percent);
                        progressIcon.setImageResource(DrawableIds.downloadingIcon);
                    }
                    else
                    {
                        progressText = (TextView) activity.normalListView.getChildAt(index).findViewById(ResIds.progressText);
                        progressIcon = (ImageView) activity.normalListView.getChildAt(index).findViewById(ResIds.progressIcon);
                        progressText.setText(percent);
                        progressIcon.setImageResource(DrawableIds.downloadingIcon);
                    }
                }
            }
        }
    }
}
