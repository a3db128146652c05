/*
 * Tests a lock-pattern screen configured only by intent extras: input and digest type, stored
 * password, finish listener, auto-finish time, stealth mode and keep-screen-unlock. Patterns are
 * drawn as one-finger touch sequences over a 3x3 grid of dots. Messages are read from a text
 * switcher, and results come from the activity shadow and from a serializable listener that writes
 * to static fields. setUp clears the animation manager's singleton and the listener's records
 * before each test.
 */
package com.torvonix.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torvonix.android.common.ViewIds;
import com.torvonix.android.common.util.ScreenAnimationManager;
import com.torvonix.crypto.HashUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {
    /**
     * These are static because the listener travels in the intent as a Serializable, so the
     * activity may call a copy. Only static fields are sure to reach the test.
     */
    static Object[] finished;
    static int finishCalls;

    public static class FinishListener implements Serializable {
        @OnFinish
        public void onFinish(LockPatternActivity activity, int resultCode, Bundle extras) {
            finished = new Object[] {activity, resultCode, extras};
            finishCalls++;
        }
    }

    @Before
    public void setUp() {
        // Clears the singleton so each test starts without an instance made in an earlier one.
        ReflectionHelpers.setStaticField(ScreenAnimationManager.class, "instance", null);
        finished = null;
        finishCalls = 0;
    }

    private static ActivityController open(Bundle extras) {
        Intent intent = new Intent();
        // With null extras the intent carries nothing, which the no-extras case needs.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup();
    }

    /** Draws the dots (0-8, row by row) on the pattern view with one finger. */
    private static void draw(Activity activity, int... dots) {
        View view = activity.findViewById(ViewIds.lockPatternView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot maps to the centre of a grid cell. Dot 5 is column 5 % 3 = 2, giving x =
            // 5/6 of the width, and row 5 / 3 = 1, giving y = 3/6, the middle.
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // The first dot is a DOWN, later dots are MOVEs 10 ms apart, and an UP follows 5 ms
            // after the last dot at the same point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * The shown message. Robolectric's ViewAnimator shadow leaves the switcher's own child index
     * alone, so every message lands in the same child and the other stays empty: both are read.
     */
    private static String message(Activity activity) {
        TextSwitcher switcher = (TextSwitcher) activity.findViewById(ViewIds.messageSwitcher);
        // Appending "" makes the two CharSequences join as strings. The empty child adds nothing.
        return ((TextView) switcher.getChildAt(0)).getText() + "" + ((TextView) switcher.getChildAt(1)).getText();
    }

    private static String hex(String algorithm, String text) throws Exception {
        // Hashes the bytes of the text in the default charset and returns the hex string. The
        // pattern 0, 1, 2, 5 is written "0125".
        return HashUtils.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes()));
    }

    @Test
    public void setPatternTwiceGivesItsDigestAndCallsTheListener() throws Exception {
        Bundle extras = new Bundle();
        // The assertions below tie digest type 3 to a SHA-256 hex result. The next test uses
        // digest type 1 with an MD5 hex.
        extras.putInt("input_type", 2);
        extras.putInt("digest_type", 3);
        extras.putSerializable("on_finish_listener", new FinishListener());
        Activity activity = (Activity) open(extras).get();
        assertEquals("Draw an unlock pattern", message(activity));
        // Three dots are too few and give the minimum-length message.
        draw(activity, 0, 1, 2);
        assertEquals("Connect at least 4 dots", message(activity));
        draw(activity, 0, 1, 2, 5);
        assertEquals("Draw the pattern again to confirm", message(activity));
        // The confirmation ends on dot 4 instead of 5, so it differs. The next draw is taken as a
        // new first pattern, which is why it does not finish and one more equal draw is needed.
        draw(activity, 0, 1, 2, 4);
        assertEquals("The patterns differ, draw it again", message(activity));
        draw(activity, 0, 1, 2, 5);
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 5);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra is the SHA-256 hex of the dot string "0125".
        assertEquals(hex("SHA-256", "0125"), shadowOf(activity).getResultIntent().getStringExtra("password"));
        assertSame(activity, finished[0]);
        assertEquals(Activity.RESULT_OK, finished[1]);
    }

    @Test
    public void unlockAcceptsOnlyThePatternOfTheStoredDigest() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("digest_type", 1);
        // The stored password is a digest, so a drawn pattern is accepted only when its MD5 hex
        // equals it.
        extras.putString("password", hex("MD5", "0125"));
        Activity activity = (Activity) open(extras).get();
        draw(activity, 0, 1, 2, 4);
        assertEquals("Wrong pattern", message(activity));
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noPasswordOrNoExtrasFinishAtOnce() {
        Bundle extras = new Bundle();
        extras.putInt("input_type", 1);
        // Input type 1 with no password, and an intent with no extras, both finish during setup.
        assertTrue(((Activity) open(extras).get()).isFinishing());
        assertTrue(((Activity) open(null).get()).isFinishing());
    }

    @Test
    public void backGivesFiveAndIdleTimeFinishes() throws Exception {
        Bundle extras = new Bundle();
        // A raw password with no digest type is enough to keep the screen open.
        extras.putString("password", "0125");
        Activity activity = (Activity) open(extras).get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key sets result code 5.
        assertEquals(5, shadowOf(activity).getResultCode());

        // The same extras are reused with a 300 ms limit. Both wall-clock time (a 400 ms sleep)
        // and one second of main-looper time pass, each beyond the limit.
        extras.putLong("auto_finish_time", 300);
        activity = (Activity) open(extras).get();
        assertFalse(activity.isFinishing());
        Thread.sleep(400);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());

        // After the right pattern closes the screen, the idle timer does not finish it again.
        extras.putSerializable("on_finish_listener", new FinishListener());
        activity = (Activity) open(extras).get();
        draw(activity, 0, 1, 2, 5);
        // The right pattern calls the listener once. The count is checked again after the idle
        // time has passed.
        assertEquals(1, finishCalls);
        Thread.sleep(400);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, finishCalls);
    }

    /** The colour halfway between the first two dots after drawing them, with or without stealth mode. */
    private static int lineColour(boolean stealth) {
        Bundle extras = new Bundle();
        extras.putString("password", "0125");
        extras.putBoolean("is_in_stealth_mode", stealth);
        Activity activity = (Activity) open(extras).get();
        draw(activity, 0, 1);
        View view = activity.findViewById(ViewIds.lockPatternView);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The centres of dots 0 and 1 are at x = w/6 and x = w/2 on row y = h/6, so (w/3, h/6)
        // lies on the line between them.
        return bitmap.getPixel(view.getWidth() / 3, view.getHeight() / 6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stealthModeDrawsNoLines() {
        assertTrue(lineColour(false) != 0);
        assertEquals(0, lineColour(true));
    }

    @Test
    public void keepScreenUnlockSuspendsTheScreenAnimationWhileShown() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both settings are set to 1 first, so that a switch to 0 while the screen is shown, and
        // back to 1 after stop, can be seen.
        Settings.System.putInt(resolver, "electron_beam_animation_on", 1);
        Settings.System.putInt(resolver, "electron_beam_animation_off", 1);
        Bundle extras = new Bundle();
        extras.putString("password", "0125");
        extras.putBoolean("is_keep_screen_unlock", true);
        ActivityController controller = open(extras);
        assertEquals(0, Settings.System.getInt(resolver, "electron_beam_animation_on"));
        assertEquals(0, Settings.System.getInt(resolver, "electron_beam_animation_off"));
        controller.pause().stop();
        assertEquals(1, Settings.System.getInt(resolver, "electron_beam_animation_on"));
        assertEquals(1, Settings.System.getInt(resolver, "electron_beam_animation_off"));
    }
}
