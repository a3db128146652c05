/*
 * Carries out a push dialog's confirm click according to the kind UrlTypes.classifyUrl assigns to
 * its url. Kind 0 starts DownService to fetch the file, with the push title as its name and the
 * app icon. Kind 1 opens the url in a browser, and kind 2 opens a market page when MarketIntents
 * can build one. Any other value does nothing, and every case then reports the click and finishes
 * the activity.
 */
package com.torvonix.widget.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.widget.common.DrawableIds;
import com.torvonix.widget.common.DownService;
import com.torvonix.widget.util.MarketIntents;
import com.torvonix.widget.util.UrlTypes;

import java.util.Calendar;

final class PushDialogClickListener implements DialogInterface.OnClickListener
{
    final BasePushActivity activity;

    PushDialogClickListener(BasePushActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String url = activity.getUrl();
        switch (UrlTypes.classifyUrl(url))
        {
        case 0:
            Calendar calendar = Calendar.getInstance();
            int base = calendar.get(Calendar.YEAR) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
            // Same id scheme as the plugin download: the year plus the minute of the day, so at
            // 09:30 the id is the year plus 570.
            int notifyId = base + calendar.get(Calendar.MINUTE);

            Intent intent = new Intent(activity, DownService.class);
            intent.putExtra("url", activity.getUrl());
            intent.putExtra("apkName", activity.getDialogTitle());
            intent.putExtra("iconId", DrawableIds.appIcon);
            intent.putExtra("stop", "stop" + activity.getDialogTitle() + notifyId);
            intent.putExtra("del", "delete" + activity.getDialogTitle() + notifyId);
            intent.putExtra("notificationId", notifyId);
            intent.putExtra("index", -1);
            // The category is this app's package, the value DownloadProgressReceiver compares
            // against, and index -1 names no list row.
            intent.putExtra("category", activity.getPackageName());
            activity.startService(intent);
            break;
        case 1:
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            // An explicit class name targets the built-in browser and throws
            // ActivityNotFoundException where that app is missing.
            browserIntent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            try
            {
                activity.startActivity(browserIntent);
            }
            catch (ActivityNotFoundException e)
            {
                // Without the stock browser, any app that views the link opens it.
                browserIntent.setComponent(null);
                activity.startActivity(browserIntent);
            }
            break;
        case 2:
            Uri uri = Uri.parse(url);
            // A null market uri means the link cannot become a market request, so nothing opens.
            if (MarketIntents.buildMarketUri(uri) != null)
            {
                MarketIntents.openMarket(activity, uri);
            }
            break;
        }

        // Reached after every case, including an unknown kind and a skipped market link.
        activity.reportUpload();

        activity.finish();
    }
}
