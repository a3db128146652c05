/*
 * Handles the stop and delete broadcasts that DownService registers for a download notification.
 * The Bundle's "action" extra picks the case: "stop" opens DialogStopDown with a confirmation
 * message, and "del" cancels the NotificationDownloader found by a key cut from the intent's
 * action string.
 */
package com.torvonix.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.widget.download.NotificationDownloader;
import com.torvonix.widget.ui.DialogStopDown;

/**
 * 
 * 类名称：DownReceiver <br>
 *
 */
public class DownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String type = bundle.getString("action");
        String apkName = bundle.getString("name");
        boolean isPushDown = bundle.getBoolean("isPushDown");

        String action = intent.getAction();
        if (type.equals("stop")) { // 显示停止的确认框dialog
            // The key is whatever follows the first "stop" in the action, so the action
            // "stopGame1234" gives the key "Game1234".
            String downKey = action.substring(action.indexOf(type) + type.length());

            String message;
            if (isPushDown) {
                message = context.getResources().getString(ResStrings.stop_push_download_message);
            } else {
                message = context.getResources()
                        .getString(ResStrings.stop_download_message, apkName);
            }
            Intent i = new Intent();
            i.setClass(context, DialogStopDown.class);
            i.putExtra("downkey", downKey);
            i.putExtra("messge", message);
            // A receiver's context is not an activity, so the new-task flag is needed to start an
            // activity from it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (type.equals("del")) { // 取消对应的下载
            // 6 is the length of "delete", so "deleteGame1234" gives "Game1234"; when no
            // downloader is found for the key, nothing happens.
            String downKey = action.substring(action.indexOf("delete") + 6);
            NotificationDownloader downloader = NotificationDownloader.get(downKey);
            if (null != downloader) {
                downloader.cancel();
            }
        }
    }
}
