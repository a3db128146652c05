/*
 * Checks how the tick service reacts to system broadcasts, and where taps on push notifications
 * lead: a download, the browser or the market. Setup opens the main screen against the test host
 * and skips the first started service. It takes the second one, the tick service intent, and runs
 * it by hand. Each test then sends broadcasts and idles the main looper so that receivers run.
 * Results are read from the log, the notification manager shadow, or the started services and
 * broadcasts the shadow application records. The test host is started before each test and stopped
 * after it.
 */
package com.pridetra.android.narutowallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridetra.android.ui.WallpaperActivity;
import com.torvonix.widget.common.DownService;
import com.torvonix.widget.common.push.NotificationPush;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TickServiceTest {
    private Application app;

    /** The main screen starts push, which starts TickService; the host runs that intent. */
    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        // Waits on the test host for one request before reading the started-service queue, so the
        // screen's start-up work has reached the host first.
        TestHost.waitForRequests(1);
        // The first started service is dropped. WallpaperActivityTest shows the order is the push
        // service and then TickService, so the second intent is the tick one.
        shadowOf(app).getNextStartedService();
        Intent tick = shadowOf(app).getNextStartedService();
        assertEquals(TickService.class.getName(), tick.getComponent().getClassName());
        // Robolectric records started services but does not run them. Building the service with
        // the captured intent and calling create and startCommand runs its lifecycle, so later
        // broadcasts reach it.
        Robolectric.buildService(TickService.class, tick).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcast receivers run on the main looper, so idling it delivers the intent before the
        // caller asserts.
        shadowOf(app.getMainLooper()).idle();
    }

    /**
     * Counts only entries under the "wallpaper" tag whose message is exactly onTick. The count is
     * cumulative within a test, which is why the expected values go 1, 1, 2.
     */
    private static int ticks() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wallpaper")) {
            if (item.msg.equals("onTick")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void timeTickReachesOnTickOnlyWhileTheScreenIsOn() {
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(1, ticks());
        // After screen off, the next time tick must not add to the count. It stays at 1 until
        // screen on, when the next tick makes it 2.
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(1, ticks());
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(2, ticks());
    }

    @Test
    public void networkUpFetchesAgainAndTheNotificationsTapActsOnItsUrl() throws Exception {
        // The served message has style 1. PushTest shows that this style is posted as notification
        // 1004.
        TestHost.serve("push.example/1/message/1002", "{\"id\": 3, \"style\": 1, \"title\": \"New clock\", "
                + "\"body\": \"For your wallpaper\", \"url\": \"http://download.vendor.example/clock/clock.apk\"}");
        // A connectivity change makes the running service fetch again. The fetch finishes off the
        // main thread, so the test polls for the notification.
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestHost.waitFor(new Callable() {
            public Object call() {
                return shadowOf(nm).getNotification(1004) != null;
            }
        });

        // Sending the content intent does what a tap on the notification does. Idling the looper
        // lets whatever it starts or broadcasts be recorded.
        shadowOf(nm).getNotification(1004).contentIntent.send();
        shadowOf(app.getMainLooper()).idle();
        Intent down = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), down.getComponent().getClassName());
        assertEquals("http://download.vendor.example/clock/clock.apk", down.getStringExtra("url"));
        assertEquals("New clock", down.getStringExtra("apkName"));
        // Only the last recorded broadcast is checked, at index size minus one, because earlier
        // broadcasts from this test are also in the list.
        Intent upload = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", upload.getAction());
    }

    @Test
    public void tapOnAWebOrMarketPushOpensTheBrowserOrTheMarket() throws Exception {
        // No style is given here. createContentIntent is called directly, so the intent depends
        // only on the url and title.
        JSONObject web = new JSONObject().put("title", "News").put("url", "http://www.example/news");
        new NotificationPush().createContentIntent(app, web).send();
        shadowOf(app.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // An http url is sent to the stock browser package by explicit component.
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        assertEquals("http://www.example/news", browser.getDataString());

        JSONObject market = new JSONObject().put("title", "Clock").put("url", "market://details?id=com.example.clock");
        new NotificationPush().createContentIntent(app, market).send();
        shadowOf(app.getMainLooper()).idle();
        // A market: url is wrapped in a chooser, and the view intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.example.clock", view.getDataString());

        // Without the stock browser, an app that views the link opens it.
        TestHost.onlyAViewerOpens("http://www.example/news");
        // The same web JSON is sent again. Only the data string of the started activity is
        // checked, not its package.
        new NotificationPush().createContentIntent(app, web).send();
        shadowOf(app.getMainLooper()).idle();
        assertEquals("http://www.example/news", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
