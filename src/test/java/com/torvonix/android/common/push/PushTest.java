/*
 * Tests push message fetching and dispatch against the test host. A main-screen start makes a
 * request, and the message's style decides the outcome: a notification with id 1004, removed at
 * its limit time; a dialog activity started at once; or a dialog written to a file and shown on
 * the next main-screen start, once per id. Other tests call PushFetcher and PushManager directly
 * for id and last-modified filtering and expiry, and run the push service to see its timer set.
 * Fetches finish off the main thread, so results are polled through TestHost.waitFor.
 */
package com.torvonix.android.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.TestHost;
import com.pridetra.android.ui.WallpaperActivity;
import com.torvonix.widget.common.push.DialogPushNotification;
import com.torvonix.widget.common.push.NotificationPush;
import com.torvonix.widget.ui.ZDPushDialogActivity;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String MESSAGE = "push.example/1/message/1002";
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /**
     * Builds the message JSON with a fixed title, body and url. Only id, style and limit_time
     * vary. The tests pass 0 as a limit that does not expire.
     */
    static String message(long id, int style, long limitTime) {
        return "{\"id\": " + id + ", \"style\": " + style + ", \"title\": \"New clock\", \"body\": \"For your wallpaper\", "
                + "\"url\": \"http://download.vendor.example/clock/clock.apk\", \"limit_time\": " + limitTime + "}";
    }

    static long inSeconds(long seconds) {
        // Returns epoch seconds: inSeconds(30) is thirty seconds from now, and a negative value
        // lies in the past.
        return System.currentTimeMillis() / 1000 + seconds;
    }

    private Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void waitForStartedActivity() throws Exception {
        TestHost.waitFor(new Callable() {
            public Object call() {
                // Peeking leaves the intent in the queue, so nextStartedActivity still returns it
                // afterwards.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
    }

    private void waitForNotification() throws Exception {
        TestHost.waitFor(new Callable() {
            public Object call() {
                return shadowOf(nm).getNotification(1004) != null;
            }
        });
    }

    @Test
    public void mainScreenFetchesAndPostsTheNotificationUntilItsLimitTime() throws Exception {
        TestHost.serve(MESSAGE, message(1, 1, inSeconds(30)));
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        waitForNotification();

        // The first recorded request is the one this screen start made.
        URI request = (URI) TestHost.requests().get(0);
        assertEquals("push.example", request.getHost());
        assertEquals("/1/message/1002", request.getPath());
        // ver and channel are checked by value. The other keys are only checked to be present, and
        // the query is printed if one is missing.
        for (String key : new String[] {"uuid=", "pm=", "ver=1.0", "channel=1010000016", "language=", "sys="}) {
            assertTrue(request.getQuery(), request.getQuery().contains(key));
        }
        Notification notification = shadowOf(nm).getNotification(1004);
        assertEquals("New clock", notification.tickerText);
        // The body is in a custom content view, so it is inflated into a FrameLayout to read the
        // text.
        assertEquals("For your wallpaper", ((TextView) notification.contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.notify_body)).getText().toString());

        // 31 s of looper time passes the 30 s limit, so the removal has run.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(shadowOf(nm).getNotification(1004));
    }

    @Test
    public void styleZeroOpensTheDialogScreenNow() throws Exception {
        TestHost.serve(MESSAGE, message(1, 0, 0));
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        waitForStartedActivity();
        Intent dialog = nextStartedActivity();
        assertEquals(ZDPushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("New clock", dialog.getStringExtra("title"));
        assertEquals("http://download.vendor.example/clock/clock.apk", dialog.getStringExtra("url"));
        // The extra differs by path: 2 when style 0 opens at once, 3 when a stored dialog is shown
        // on a later start.
        assertEquals(2, dialog.getIntExtra("papamPushDialog", 0));
    }

    @Test
    public void styleTwoIsShownByTheNextMainScreenStartOncePerId() throws Exception {
        TestHost.serve(MESSAGE, message(7, 2, 0));
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        TestHost.waitFor(new Callable() {
            public Object call() {
                // A non-empty push_dialog.txt means the style 2 message was stored instead of
                // shown, so no activity has started yet.
                return new File(app.getFilesDir(), "push_dialog.txt").length() > 0;
            }
        });
        assertNull(nextStartedActivity());

        Robolectric.buildActivity(WallpaperActivity.class).setup();
        Intent dialog = nextStartedActivity();
        assertEquals(ZDPushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(3, dialog.getIntExtra("papamPushDialog", 0));
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        // A third start finds the id already shown and starts nothing.
        assertNull(nextStartedActivity());
    }

    @Test
    public void onlyANewerIdWithANewerLastModifiedIsTaken() throws Exception {
        String url = "http://push.example/1/message/";
        TestHost.serve(MESSAGE, message(5, 1, 0));
        // Trace: the first fetch returns id 5. The same file again gives null, and id 5 served
        // again is still null because the id is not newer. Id 6 in a file dated 60 s earlier is
        // null because the file is older, and id 6 served fresh is returned.
        assertEquals(5, PushFetcher.fetch(app, url, null).getLong("id"));
        assertNull(PushFetcher.fetch(app, url, null));
        TestHost.serve(MESSAGE, message(5, 1, 0));
        assertNull(PushFetcher.fetch(app, url, null));
        File older = TestHost.serve(MESSAGE, message(6, 1, 0));
        older.setLastModified(older.lastModified() - 60000);
        assertNull(PushFetcher.fetch(app, url, null));
        TestHost.serve(MESSAGE, message(6, 1, 0));
        assertEquals(6, PushFetcher.fetch(app, url, null).getLong("id"));
    }

    @Test
    public void expiredMessagesAreDropped() throws Exception {
        List handlers = new ArrayList();
        handlers.add(new NotificationPush());
        handlers.add(new DialogPushNotification());
        // getInstance is called with the application before the static dispatch calls.
        PushManager.getInstance(app);
        // Both messages expired 60 s ago. Without that, style 1 would post notification 1004 and
        // style 0 would start the dialog screen.
        PushManager.dispatch("http://push.example/1/message/", new PushParams(handlers), new JSONObject(message(1, 1, inSeconds(-60))));
        PushManager.dispatch("http://push.example/1/message/", new PushParams(handlers), new JSONObject(message(2, 0, inSeconds(-60))));
        assertNull(shadowOf(nm).getNotification(1004));
        assertNull(nextStartedActivity());
    }

    @Test
    public void pushServiceSchedulesTheHourlyFetch() throws Exception {
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        Intent schedule = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), schedule.getComponent().getClassName());
        // The push service is run by hand with the intent the main screen started. The poll then
        // waits for the static messageTimer field to be set.
        Robolectric.buildService(PushService.class, schedule).create().startCommand(0, 1);
        TestHost.waitFor(new Callable() {
            public Object call() {
                return ReflectionHelpers.getStaticField(PushManager.class, "messageTimer") != null;
            }
        });
    }
}
