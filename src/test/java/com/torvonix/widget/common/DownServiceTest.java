/*
 * Drives DownService, the plugin downloader, end to end. A body is served by TestHost and the
 * service is started with the intent that download builds. The test then waits for a toast before
 * checking the saved file, notification 310, the installer launch and the progress broadcast.
 * download, notificationResult and waitForToast are package-visible, so StopDownloadTest reuses
 * them for the same download. The second test covers a failed fetch and a restart with a null
 * intent.
 */
package com.torvonix.widget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.TestHost;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
    static final String NINJA_CLOCK = "https://download.appmaker.example/widget/naruto_latest_toolscite.apk";

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /** The intent MoreActivity's row for the ninja clock plugin gives DownService. */
    static Intent download(String url) {
        // The stop and delete actions end in the apk name plus 310, matching notificationId. Index
        // 1 is the row that this download's progress broadcasts name.
        return new Intent(RuntimeEnvironment.getApplication(), DownService.class).putExtra("url", url)
                .putExtra("apkName", "Ninja clock").putExtra("iconId", R.drawable.more_list_icon_1)
                .putExtra("stop", "com.zd.android.action.stopNinja clock310")
                .putExtra("del", "com.zd.android.action.deleteNinja clock310")
                .putExtra("notificationId", 310).putExtra("index", 1).putExtra("category", "narutowall")
                .putExtra("isSpecialListview", true);
    }

    /** The result line of download notification 310. */
    static String notificationResult() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout parent = new FrameLayout(app);
        // The notification's content is RemoteViews, so it is inflated into a throwaway parent
        // before the result text can be read.
        return ((TextView) shadowOf(nm).getNotification(310).contentView.apply(app, parent)
                .findViewById(R.id.result_text)).getText().toString();
    }

    static void waitForToast(final String text) throws Exception {
        // The download completes asynchronously, so the test waits on a check that turns true once
        // the latest toast shows this text.
        TestHost.waitFor(new Callable() {
            public Object call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void downloadsNotifiesAndOpensTheInstaller() throws Exception {
        StringBuilder body = new StringBuilder();
        // The body cycles a to z ('a' + i % 26), so 5000 one-byte characters give a file of
        // exactly 5000 bytes.
        for (int i = 0; i < 5000; i++) {
            body.append((char) ('a' + i % 26));
        }
        TestHost.serve("download.appmaker.example/widget/naruto_latest_toolscite.apk", body.toString());
        Robolectric.buildService(DownService.class, download(NINJA_CLOCK)).create().startCommand(0, 1);
        // The start toast is already shown when startCommand returns; only completion needs
        // waiting.
        assertTrue(ShadowToast.showedToast("Download started"));
        waitForToast("Download complete");

        File apk = new File(Environment.getExternalStorageDirectory(), "WidgetDownload/Ninja clock.apk");
        assertEquals(5000, apk.length());
        assertEquals("Download complete", notificationResult());
        // On completion the service opens the package installer on the saved file.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        boolean finishedRow = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Progress broadcasts use the extra key "precent" as spelled. The finished row is
            // index 1 with the text Finished.
            finishedRow |= "com.zd.android.DOWNPROCENT".equals(sent.getAction()) && sent.getIntExtra("index", -1) == 1
                    && "Finished".equals(sent.getStringExtra("precent"));
        }
        assertTrue(finishedRow);
    }

    @Test
    public void missingFileFailsAndAStickyRestartWithNoIntentDoesNothing() throws Exception {
        // Nothing is registered with TestHost.serve for this URL, so the fetch fails and both the
        // toast and the notification report it.
        Robolectric.buildService(DownService.class, download(NINJA_CLOCK)).create().startCommand(0, 1);
        waitForToast("Download failed");
        assertEquals("Download failed", notificationResult());

        // A restarted sticky service receives a null intent; this part passes if onStartCommand
        // returns without throwing.
        Robolectric.buildService(DownService.class).create().get().onStartCommand(null, 0, 2);
    }
}
