/*
 * Runs each update request on the IntentService worker thread, one at a time. Type 1 fetches the
 * update info and hands it to UpdateManager to verify, and type 2 streams the package to
 * UpdateManager. Any other type does nothing, including when the extra is missing.
 */
package com.torvonix.android.common.update;

import android.app.IntentService;
import android.content.Intent;

import com.torvonix.net.Downloader;
import com.torvonix.widget.common.HttpDownloader;

public class DownloadService extends IntentService {

    public DownloadService() {
        super("Download");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        String url = intent.getStringExtra("URL");
        // This runs on every intent, so channel and savePath are set before either UpdateManager
        // step reads them.
        UpdateManager.getInstance().setContext(getBaseContext());
        Downloader downloader = new HttpDownloader();
        UpdateManager updateManager = UpdateManager.getInstance();
        switch (type) {
            case 1:
                updateManager.loadUpdateInfo(downloader.fetchStream(url), downloader);
                break;
            case 2:
                updateManager.downloadPackage(downloader.openStream(url), downloader);
                break;
            default:
        }
    }
}
