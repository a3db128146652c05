package com.torvonix.widget.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.widget.common.DownService;
import com.torvonix.widget.common.PluginLookup;

import java.util.Calendar;

final class AppDownloadConfirmListener implements DialogInterface.OnClickListener
{
    final AppDownloadDialog dialog;

    AppDownloadConfirmListener(AppDownloadDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        if (dialog.installed)
        {
            // ACTION_DELETE on a package uri shows the system uninstall prompt rather than
            // removing the package directly.
            Uri packageURI = Uri.parse("package:" + PluginLookup.getPluginPackage(dialog.category));
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.context.startActivity(uninstallIntent);
        }
        else
        {
            Calendar calendar = Calendar.getInstance();
            // The id is the year plus the minute of the day: at 14:05 the base is the year plus
            // 840 and the id is the year plus 845, so two downloads started in the same minute get
            // the same id.
            int base = calendar.get(Calendar.YEAR) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
            int notifyId = base + calendar.get(Calendar.MINUTE);

            String appName = dialog.context.getString(PluginLookup.getNameResId(dialog.category));
            Intent intentStart = new Intent(dialog.context, DownService.class);
            intentStart.putExtra("url", PluginLookup.getDownloadUrl(dialog.category));
            intentStart.putExtra("apkName", appName);
            intentStart.putExtra("iconId", PluginLookup.getIconId(dialog.category));
            // The stop and delete keys append the app name and the id, so they differ between
            // downloads started in different minutes.
            intentStart.putExtra("stop", "stop" + appName + notifyId);
            intentStart.putExtra("del", "delete" + appName + notifyId);
            intentStart.putExtra("notificationId", notifyId);
            // Index -1 names no list row; DownloadProgressReceiver ignores negative indexes.
            intentStart.putExtra("index", -1);
            intentStart.putExtra("category", dialog.category);
            dialog.context.startService(intentStart);
        }

        dialog.onConfirmed();
    }
}
