package com.pridetra.android.narutowallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.torvonix.android.common.push.PushManager;
import com.torvonix.widget.download.DownloadPrefs;
import com.torvonix.widget.download.NotificationDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import webhost.StubWebServer;

/**
 * The host's part for tests: the stub web host on a fresh folder with the JVM proxy pointed at it,
 * external storage mounted, a daytime time zone, and the libraries' singletons cleared, since
 * Robolectric keeps static state from one test to the next.
 */
public final class TestHost {
    private static StubWebServer server;
    private static File www;
    /**
     * Kept in whole seconds, because HTTP Last-Modified carries no milliseconds.
     */
    private static long modified = System.currentTimeMillis() / 1000 * 1000;

    public static void start() throws IOException {
        www = Files.createTempDirectory("www").toFile();
        server = new StubWebServer(www);
        // Routes the app's requests for any host to this server.
        server.useAsProxy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Picks the whole-hour offset that puts local time at noon: UTC 20h gives offset 16,
        // applied as GMT-8, local 12h; UTC 3h gives GMT+9.
        int offset = (12 - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
        // The old timer would keep firing into the next test, so it is cancelled before the field
        // is cleared.
        Timer timer = ReflectionHelpers.getStaticField(PushManager.class, "messageTimer");
        if (timer != null) {
            timer.cancel();
        }
        ReflectionHelpers.setStaticField(PushManager.class, "messageTimer", null);
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadPrefs.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(NotificationDownloader.class, "downloads")).clear();
    }

    public static void stop() {
        server.stop();
    }

    public static List requests() {
        return server.requests;
    }

    /** Puts a file on the stub host at host/path, each one modified later than the one before. */
    public static File serve(String hostPath, String body) throws IOException {
        File file = new File(www, hostPath);
        // Creates parent folders for nested host paths.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Two seconds past the previous file, so each served file is strictly newer.
        modified += 2000;
        file.setLastModified(modified);
        return file;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(Callable condition) throws Exception {
        // 200 rounds of 50 ms give about 10 s before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Leaves no stock browser: only an app that views the url resolves it, and a start that
     * nothing resolves fails as on a device.
     */
    public static void onlyAViewerOpens(String url) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
        // checkActivities makes startActivity throw when no activity resolves the intent, as on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Waits until the stub host has answered n requests in all. */
    public static void waitForRequests(final int n) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return server.requests.size() >= n;
            }
        });
    }
}
