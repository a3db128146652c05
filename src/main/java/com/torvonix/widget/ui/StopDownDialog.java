/*
 * Confirms stopping a download. On the positive choice it looks up the NotificationDownloader
 * registered under the activity's downKey and cancels it if one exists, then shows a stopped toast
 * and finishes. The toast appears even when no downloader was found; the other choices just
 * finish.
 */
package com.torvonix.widget.ui;

import android.content.Context;
import android.widget.Toast;

import com.torvonix.widget.common.ResStrings;
import com.torvonix.widget.download.NotificationDownloader;

final class StopDownDialog extends ConfirmDialog
{
    final DialogStopDown activity;

    StopDownDialog(DialogStopDown activity, Context context, String title, String message,
            String positiveLabel, String negativeLabel)
    {
        super(context, title, message, positiveLabel, negativeLabel);
        this.activity = activity;
    }

    @Override
    public void onPositive()
    {
        final NotificationDownloader downloader = NotificationDownloader.get(activity.downKey);
        if (downloader != null)
        {
            downloader.cancel();
        }
        Toast.makeText(activity, activity.getString(ResStrings.downloadStopped), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onNegative()
    {
        activity.finish();
    }

    @Override
    public void onCancel()
    {
        activity.finish();
    }
}
