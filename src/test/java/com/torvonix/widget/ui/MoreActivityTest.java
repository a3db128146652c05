/*
 * Opens MoreActivity the way the app does, through WallpaperActivity's wall_more button, with the
 * ninja clock plugin registered as installed. It checks both lists: the special rows for plugins
 * and the normal rows for tools, with their titles and statuses. It also checks that clicking an
 * uninstalled row starts DownService with that row's extras, and that a progress broadcast updates
 * the matching row's status text.
 */
package com.torvonix.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.TestHost;
import com.pridetra.android.ui.WallpaperActivity;
import com.torvonix.widget.common.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private MoreActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        PackageInfo ninjaClock = new PackageInfo();
        ninjaClock.packageName = "com.pridetra.android.plugin.narutoclock";
        ninjaClock.applicationInfo = new ApplicationInfo();
        ninjaClock.applicationInfo.packageName = ninjaClock.packageName;
        // The package is registered before the screens open, so its row shows Installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ninjaClock);

        WallpaperActivity main = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        main.findViewById(R.id.wall_more).performClick();
        // MoreActivity is built from the intent that WallpaperActivity actually started, keeping
        // whatever extras that intent carries.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPluginsAndToolsWithTheirStatus() {
        assertEquals(6, activity.specialListView.getChildCount());
        assertEquals(3, activity.normalListView.getChildCount());
        // Row 0, the pirate clock, has no installed package, so it reads Download. Row 1 is the
        // installed ninja clock.
        View pirateClock = activity.specialListView.getChildAt(0);
        assertEquals("Pirate clock", text(pirateClock, R.id.more_app_title));
        assertEquals("Clock widget plugin with pirate art", text(pirateClock, R.id.more_app_summary));
        assertEquals("Download", text(pirateClock, R.id.more_app_status_text));
        assertEquals("Installed", text(activity.specialListView.getChildAt(1), R.id.more_app_status_text));
        assertEquals("Calendar", text(activity.normalListView.getChildAt(2), R.id.more_app_title));
    }

    @Test
    public void installedRowToastsOthersStartTheirDownload() {
        activity.specialListView.getChildAt(1).performClick();
        // An installed row answers with a toast instead of a download.
        assertEquals("Ninja clock is already installed", ShadowToast.getTextOfLatestToast());

        activity.specialListView.getChildAt(0).performClick();
        Intent down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may be started along with the download, so started services are skipped
        // until DownService's intent appears.
        while (!DownService.class.getName().equals(down.getComponent().getClassName())) {
            down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("https://download.appmaker.example/widget/hzwang_latest_toolscite.apk", down.getStringExtra("url"));
        assertEquals("Pirate clock", down.getStringExtra("apkName"));
        // The stop action ends in the apk name plus 155, in the same way the ninja clock row's
        // ended in 310.
        assertEquals("com.zd.android.action.stopPirate clock155", down.getStringExtra("stop"));
        assertEquals(0, down.getIntExtra("index", -1));

        activity.normalListView.getChildAt(0).performClick();
        down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("https://download.vendor.example/clock/clock_latest_narutowallcn.apk", down.getStringExtra("url"));
        // Tool rows send isSpecialListview as false; reading the default true would mean the extra
        // was missing.
        assertEquals(false, down.getBooleanExtra("isSpecialListview", true));
    }

    @Test
    public void progressReachesTheRowAndCloseFinishes() {
        // The broadcast names the activity's package as category and row 2 of the normal list. Its
        // percent text is expected to replace that row's status.
        Intent progress = new Intent("com.zd.android.DOWNPROCENT").putExtra("category", activity.getPackageName())
                .putExtra("index", 2).putExtra("precent", "42.0%").putExtra("isSpecialListview", false);
        activity.sendBroadcast(progress);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("42.0%", text(activity.normalListView.getChildAt(2), R.id.more_app_status_text));
        // The tool list has three rows, so a fourth one's progress is skipped.
        activity.sendBroadcast(progress.putExtra("index", 3));
        // This part passes if the out-of-range row causes no exception.
        shadowOf(activity.getMainLooper()).idle();

        // The close button finishes the screen.
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
