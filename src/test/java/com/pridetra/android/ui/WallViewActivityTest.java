/*
 * Tests the single-wallpaper viewer, opened with an index extra. Drag, two-finger pinch and tap on
 * its image view change the image matrix and the scale type. The apply button sets the wallpaper,
 * finishes the screen and starts the home screen. The nested shadow replaces
 * WallpaperManager.setResource, so the id passed in can be read back from a static field.
 */
package com.pridetra.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pridetra.android.narutowallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallViewActivityTest.RecordingWallpaperManager.class)
public class WallViewActivityTest {

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class that SDK 35 lacks, so
     * this one stands in for it and records the resource set as the system wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Holds the last resource id passed to setResource. It is static so the test can read it
         * without the shadow instance.
         */
        static int resource;

        @Implementation
        protected int setResource(int resid, int which) {
            resource = resid;
            return 1;
        }
    }

    /**
     * The index is zero-based: 2 opens wall3, as the tests assert.
     */
    private WallViewActivity open(int index) {
        Intent intent = new Intent().putExtra("mSelectIndex", index);
        return Robolectric.buildActivity(WallViewActivity.class, intent).setup().get();
    }

    /**
     * Copies the nine matrix entries and returns one of them. which is a Matrix index such as
     * MTRANS_X or MSCALE_X.
     */
    private float matrixValue(WallViewActivity activity, int which) {
        float[] values = new float[9];
        activity.imageView.getImageMatrix().getValues(values);
        return values[which];
    }

    /**
     * Builds one event with a pointer per y value, pointer ids 0 upward and every x fixed at 160,
     * so a pinch changes only the vertical distance. The trailing arguments set meta and button
     * state to 0, both precisions to 1, and device, edge flags, source and flags to 0.
     */
    private static MotionEvent event(long t, int action, float[] ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160;
            coords[i].y = ys[i];
        }
        return MotionEvent.obtain(t, t, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragPansPinchZoomsAndTapRecentresUntilTheNextDrag() {
        WallViewActivity activity = open(2);
        assertEquals(R.drawable.wall3, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(320, activity.bitmapWidth);

        long t = SystemClock.uptimeMillis();
        // The drag goes from (100,100) to (170,140), right and down, so both translation entries
        // must end up positive.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 140, 120, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 170, 140, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 170, 140, 0));
        assertTrue(matrixValue(activity, Matrix.MTRANS_X) > 0);
        assertTrue(matrixValue(activity, Matrix.MTRANS_Y) > 0);

        t = SystemClock.uptimeMillis();
        activity.imageView.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[] {20}));
        // The index of the second pointer, 1, is shifted into the action bits to mark which finger
        // went down.
        activity.imageView.dispatchTouchEvent(event(t + 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] {20, 420}));
        // The second finger moves to 460, 500, 540 and 580 while the first stays at 20. The span
        // grows from 400 to 560, a ratio of 1.4, which clears the 1.1 bound.
        for (int i = 1; i <= 4; i++) {
            activity.imageView.dispatchTouchEvent(event(t + 10 + i * 10, MotionEvent.ACTION_MOVE, new float[] {20, 420 + i * 40}));
        }
        assertTrue(matrixValue(activity, Matrix.MSCALE_X) > 1.1f);

        t = SystemClock.uptimeMillis();
        // Down and up at the same point 20 ms apart make a tap, which switches the view to CENTER.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(ImageView.ScaleType.CENTER, activity.imageView.getScaleType());

        float centredX = matrixValue(activity, Matrix.MTRANS_X);
        // The next gesture's times are put a second after the tap. This drag moves x by 70, so
        // after it the view is back in MATRIX mode and its x translation exceeds the centred one.
        t += 1000;
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 240, 300, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 270, 300, 0));
        assertEquals(ImageView.ScaleType.MATRIX, activity.imageView.getScaleType());
        assertTrue(matrixValue(activity, Matrix.MTRANS_X) > centredX);
    }

    @Test
    public void applySetsTheWallpaperAndGoesHome() {
        WallViewActivity activity = open(2);
        activity.findViewById(R.id.wallview_apply).performClick();
        // The shadow saw wall3, the resource of index 2.
        assertEquals(R.drawable.wall3, RecordingWallpaperManager.resource);
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The first entry under that tag is the event named after the resource, with an empty
        // parameter map.
        assertEquals("event wall3 {}", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
    }
}
