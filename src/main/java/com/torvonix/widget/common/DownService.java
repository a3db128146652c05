/*
 * Starts a download for each start request. It reads the URL, name, icon, notification id, stop
 * and delete action names and list index from the intent, and adds the two action names to a
 * shared filter that DownReceiver is registered with. It then hands a DownloadInfo to
 * BroadcastDownloader, with a DownProgressListener reporting progress. The receiver stays
 * registered until onDestroy.
 */
package com.torvonix.widget.common;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.torvonix.widget.download.BroadcastDownloader;
import com.torvonix.widget.util.DownloadInfo;

public class DownService extends Service {

    /**
     * Shared by every DownProgressListener; each progress broadcast overwrites its extras before
     * sending.
     */
    static Intent progressIntent = new Intent();
    /**
     * Static and growing: each start adds its stop and delete actions, so the filter also still
     * holds the actions of earlier downloads.
     */
    private static IntentFilter stopDeleteFilter;
    private DownReceiver downReceiver;
    private boolean specialListview;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopDeleteFilter = new IntentFilter();
        downReceiver = new DownReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky restart after the process was killed gives no intent, so nothing to download.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String url = bundle.getString("url");
        String apkName = bundle.getString("apkName");
        int iconId = bundle.getInt("iconId");
        int notifyId = bundle.getInt("notificationId");
        String stopAction = bundle.getString("stop");
        String deleteAction = bundle.getString("del");
        int index = bundle.getInt("index");
        specialListview = bundle.getBoolean("isSpecialListview");

        stopDeleteFilter.addAction(stopAction);
        stopDeleteFilter.addAction(deleteAction);
        registerReceiver(downReceiver, stopDeleteFilter);

        // The last argument is true only when index is -1, which is the value
        // TimeTickBaseService.downAsLinkType puts in its intents.
        DownloadInfo info = new DownloadInfo(url, apkName, iconId, stopAction, deleteAction, notifyId,
                index == -1);

        new BroadcastDownloader(this, index, new DownProgressListener(this), specialListview)
                .start(info);
    }
}
