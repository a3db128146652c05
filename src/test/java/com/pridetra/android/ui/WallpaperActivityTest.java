/*
 * Tests the launcher gallery. Flings on the image switcher step through four wallpapers with
 * wrap-around, and the title shows "n/4". A tap or the apply button opens the viewer at the
 * current zero-based index, and the more button opens another screen with channel links. Start-up
 * starts two services and writes analytics logs. Each test starts the test host and opens a fresh
 * main screen.
 */
package com.pridetra.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.TestHost;
import com.pridetra.android.narutowallpaper.TickService;
import com.torvonix.android.common.push.PushService;
import com.torvonix.widget.ui.MoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private WallpaperActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.wall_title)).getText().toString();
    }

    private int shownWallpaper() {
        // Reads the resource id from the drawable of the switcher's current child through its
        // shadow.
        ImageView shown = (ImageView) activity.imageSwitcher.getCurrentView();
        return shadowOf(shown.getDrawable()).getCreatedFromResId();
    }

    /** A finger from fromX to toX on the switcher: a fling, or a tap where they are equal. */
    private void touch(float fromX, float toX) {
        // Three events 10 ms apart, with the move at the midpoint. A 200-pixel span therefore
        // gives a fast fling, and equal ends give a tap with no travel.
        long t = SystemClock.uptimeMillis();
        activity.imageSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.imageSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.imageSwitcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /**
     * Matches by substring under the "FlurryAgent" tag, so a prefix also counts every channel
     * value.
     */
    private int countLogs(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void flingsStepThroughTheWallpapersWithWrapAround() {
        assertEquals("1/4", title());
        assertEquals(R.drawable.wall1, shownWallpaper());
        // Right to left moves forward one wallpaper. Left to right moves back.
        touch(250, 50);
        assertEquals("2/4", title());
        assertEquals(R.drawable.wall2, shownWallpaper());
        // From 2/4, the first backward fling gives 1/4 and the second wraps to 4/4.
        touch(50, 250);
        touch(50, 250);
        assertEquals("4/4", title());
        assertEquals(R.drawable.wall4, shownWallpaper());
        // Forward from 4/4 wraps to 1/4.
        touch(250, 50);
        assertEquals("1/4", title());
    }

    @Test
    public void tapAndViewButtonOpenTheViewerAtTheCurrentIndex() {
        touch(250, 50);
        touch(100, 100);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallViewActivity.class.getName(), viewer.getComponent().getClassName());
        // After one forward fling the title is 2/4, and the extra is the zero-based 1.
        assertEquals(1, viewer.getIntExtra("mSelectIndex", -1));
        activity.findViewById(R.id.wall_apply).performClick();
        viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("mSelectIndex", -1));
    }

    @Test
    public void moreButtonOpensMoreAppsWithTheChannelsLinks() {
        activity.findViewById(R.id.wall_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("narutowall", more.getStringExtra("category"));
        assertEquals("https://download.vendor.example/clock/clock_latest_narutowallcn.apk", more.getStringExtra("urlzdclock"));
        assertEquals("https://download.vendor.example/box/box_latest_narutowallcn.apk", more.getStringExtra("urlzdbox"));
        assertEquals("https://download.vendor.example/calendar/calendar_latest_narutowallcn.apk", more.getStringExtra("urlzdcalendar"));
    }

    @Test
    public void startStartsPushAndLogsTheScreenEveryTimeAndTheChannelOnce() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The shadow's queue yields the push service first and then TickService. Each call
        // consumes one entry.
        assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(TickService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(1, countLogs("主界面"));
        assertEquals(1, countLogs("event 渠道 {渠道名=Not GP}"));
        // A second start adds one more screen log. The channel event count stays at 1 even matched
        // by prefix, so the channel is logged only once.
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        assertEquals(2, countLogs("主界面"));
        assertEquals(1, countLogs("event 渠道 "));
    }
}
