package com.torvonix.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.pridetra.android.narutowallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CopyRightActivityTest {

    private CopyRightActivity open() {
        // The category extra chooses which plugin the screen looks for.
        Intent intent = new Intent().putExtra("key_Category", "naruto");
        return Robolectric.buildActivity(CopyRightActivity.class, intent).setup().get();
    }

    @Test
    public void absentPluginOffersItsDownload() {
        CopyRightActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Ninja clock is needed. Download Ninja clock?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the started service and the
        // finishing state can be read.
        shadowOf(activity.getMainLooper()).idle();
        Intent down = shadowOf(activity).getNextStartedService();
        assertEquals("https://downloads.example/widget/naruto_latest_toolscite.apk", down.getStringExtra("url"));
        assertEquals("Ninja clock", down.getStringExtra("apkName"));
        assertEquals(R.drawable.more_list_icon_1, down.getIntExtra("iconId", 0));
        // The screen finishes after handing the download to the service.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedPluginOffersUninstall() {
        PackageInfo ninjaClock = new PackageInfo();
        ninjaClock.packageName = "com.pridetra.android.plugin.narutoclock";
        ninjaClock.applicationInfo = new ApplicationInfo();
        ninjaClock.applicationInfo.packageName = ninjaClock.packageName;
        // Registering the package with the shadow package manager makes the screen treat the
        // plugin as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ninjaClock);
        CopyRightActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Uninstall", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall is requested as ACTION_DELETE with a package: URI.
        assertEquals("package:com.pridetra.android.plugin.narutoclock", uninstall.getDataString());
    }

    /**
     * It is static so the anonymous dialog subclasses can count into it. It outlives a single
     * test, so it is reset before use.
     */
    static int cancels;

    /** Presses back once, a key-down and a key-up, on the latest dialog, and gives it. */
    private static Dialog pressBack() {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return dialog;
    }

    @Test
    public void backClosesAndCancelsOnce() {
        CopyRightActivity activity = open();
        assertFalse(pressBack().isShowing());
        assertTrue(activity.isFinishing());
        // Backing out of the offer starts no download.
        assertEquals(null, shadowOf(activity).getNextStartedService());

        cancels = 0;
        new AppDownloadDialog(activity, "naruto") {
            void onConfirmed() {
            }

            void onCancelled() {
                cancels++;
            }
        }.showDialog();
        // Cancels the AppDownloadDialog, which should add exactly one to cancels.
        pressBack();
        new ConfirmDialog(activity, "Stop", "Stop the download?", "Yes", "No") {
            public void onPositive() {
            }

            public void onNegative() {
            }

            public void onCancel() {
                cancels++;
            }
        }.showDialog();
        assertFalse(pressBack().isShowing());
        // Two dialogs with one back press each give 2, so neither dialog counted both the key-down
        // and the key-up.
        assertEquals(2, cancels);
    }
}
