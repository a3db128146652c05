/*
 * Tests the screens that act on pushed messages. ZDPushDialogActivity reads title, body, url and a
 * papamPushDialog number from its intent. The two ParseMessageActivity classes read a JSON string
 * from the com.parse.Data extra. On confirm, an apk URL starts DownService, a web URL opens a
 * browser or a viewer, and a market URL opens a chooser; a back press or unparsable data closes
 * the screen. The helpers build each screen with setup and press its positive button, idling the
 * main looper so the results can be read.
 */
package com.torvonix.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.TestHost;
import com.torvonix.widget.common.DownService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    static final String APK = "http://download.vendor.example/clock/clock.apk";

    private static Activity pushDialog(String url) {
        // The papamPushDialog value 2 is expected back as extra_papam in the report broadcast.
        Intent intent = new Intent().putExtra("title", "New clock").putExtra("body", "For your wallpaper")
                .putExtra("url", url).putExtra("papamPushDialog", 2);
        return Robolectric.buildActivity(ZDPushDialogActivity.class, intent).setup().get();
    }

    private static Activity parse(Class screen, String data) {
        Intent intent = new Intent().putExtra("com.parse.Data", data);
        return (Activity) Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void confirm(Activity activity) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static Intent lastBroadcast() {
        List sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Reads the newest broadcast, which is the one the push dialog sends last.
        return (Intent) sent.get(sent.size() - 1);
    }

    @Test
    public void pushDialogConfirmDownloadsAnApkAndReports() {
        Activity activity = pushDialog(APK);
        assertEquals("New clock", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("For your wallpaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(activity);
        Intent down = shadowOf(activity).getNextStartedService();
        assertEquals(DownService.class.getName(), down.getComponent().getClassName());
        assertEquals(APK, down.getStringExtra("url"));
        // After starting an apk download the dialog broadcasts ACTION_PUSH_UPLOAD, echoing back
        // the number it was given.
        assertEquals("com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", lastBroadcast().getAction());
        assertEquals(2, lastBroadcast().getIntExtra("extra_papam", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushDialogConfirmOpensWebAndMarketUrls() {
        Activity activity = pushDialog("http://www.example/news");
        confirm(activity);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // A plain web link is sent to the stock browser package by explicit component.
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        assertEquals("http://www.example/news", browser.getDataString());

        activity = pushDialog("market://details?id=com.example.clock");
        confirm(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A market link is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Without the stock browser, an app that views the link opens it.
        TestHost.onlyAViewerOpens("http://www.example/news");
        activity = pushDialog("http://www.example/news");
        confirm(activity);
        assertEquals("http://www.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushDialogBackCloses() {
        Activity activity = pushDialog(APK);
        // A key-down alone closes the push dialog and its screen, and no download is started.
        ShadowAlertDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void widgetParseScreenActsOnItsUrlLikeThePushDialog() {
        Activity activity = parse(ParseMessageActivity.class,
                "{\"title\": \"News\", \"alert\": \"Read it\", \"url\": \"http://www.example/news\"}");
        // The widget parse screen takes its message from the JSON alert field.
        assertEquals("Read it", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(activity);
        assertEquals("http://www.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appParseScreenDownloadsItsUrl() {
        Activity activity = parse(com.pridetra.android.ui.ParseMessageActivity.class,
                "{\"title\": \"Clock\", \"alert\": \"A new clock\", \"url\": \"" + APK + "\"}");
        assertEquals("Clock", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The app's parse screen adds a download prompt, on a new line, after the alert text.
        assertEquals("A new clock\nDownload it now?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(activity);
        Intent down = shadowOf(activity).getNextStartedService();
        assertEquals(APK, down.getStringExtra("url"));
        assertEquals("Clock", down.getStringExtra("apkName"));
        // The apk name comes from the JSON title, and the icon is icon_parse.
        assertEquals(R.drawable.icon_parse, down.getIntExtra("iconId", 0));
        assertTrue(activity.isFinishing());
        // The download event is logged under this tag and must contain the checked text.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("推送下载"));
    }

    @Test
    public void parseScreensCloseOnBackAndOnBadData() {
        Activity activity = parse(com.pridetra.android.ui.ParseMessageActivity.class,
                "{\"title\": \"Clock\", \"alert\": \"A new clock\", \"url\": \"" + APK + "\"}");
        ShadowAlertDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // JSON that does not parse closes both parse screens right after setup.
        assertTrue(parse(com.pridetra.android.ui.ParseMessageActivity.class, "not json").isFinishing());
        assertTrue(parse(ParseMessageActivity.class, "not json").isFinishing());
    }
}
