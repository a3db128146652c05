/*
 * Tests the ways a running plugin download can be stopped. setUp opens a local socket that
 * trickles a large body, starts DownService on it with DownServiceTest's intent, and waits for
 * notification 310. Each test then taps that notification, sends its delete intent, starts the
 * same download again, or opens a stop screen. A download counts as cancelled once
 * NotificationDownloader no longer holds its key and the notification reads Download cancelled.
 * tearDown closes both sockets so the sending thread ends.
 */
package com.torvonix.widget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pridetra.android.narutowallpaper.TestHost;
import com.torvonix.widget.download.NotificationDownloader;
import com.torvonix.widget.ui.DialogStopDown;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StopDownloadTest {
    private ServerSocket slowHost;
    private Socket connection;
    private Notification notification;
    private String url;

    /** A download that stays running: the test's own host sends a large file a little at a time. */
    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        slowHost = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    connection = slowHost.accept();
                    // Reads up to 1024 bytes of the request once and discards them before
                    // answering.
                    connection.getInputStream().read(new byte[1024]);
                    OutputStream out = connection.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    // 1000 chunks of 100 zero bytes match the declared Content-Length of 100000.
                    // The 20 ms pauses stretch the transfer to about 20 seconds, so the download
                    // is still running while each test acts on it.
                    for (int i = 0; i < 1000; i++) {
                        out.write(new byte[100]);
                        out.flush();
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        url = "http://127.0.0.1:" + slowHost.getLocalPort() + "/ninja.apk";
        Robolectric.buildService(DownService.class, DownServiceTest.download(url)).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestHost.waitFor(new Callable() {
            public Object call() {
                notification = shadowOf(nm).getNotification(310);
                // Waits until the content intent of notification 310 carries an action, which
                // tapNotification relies on to reach the stop screen.
                return shadowOf(notification.contentIntent).getSavedIntent().getAction() != null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        slowHost.close();
        if (connection != null) {
            connection.close();
        }
        TestHost.stop();
    }

    private Intent tapNotification() throws Exception {
        notification.contentIntent.send();
        // Sending the PendingIntent queues its delivery. Idling the main looper delivers it before
        // the started activity is read.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs the work the click posted, so finishing, toasts and cancels
        // can be asserted.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    private static void waitForCancelled() throws Exception {
        TestHost.waitFor(new Callable() {
            public Object call() {
                // The key is the apk name followed by notification id 310.
                return NotificationDownloader.get("Ninja clock310") == null
                        && "Download cancelled".equals(DownServiceTest.notificationResult());
            }
        });
    }

    @Test
    public void stopAsksAndConfirmCancels() throws Exception {
        Intent ask = tapNotification();
        assertEquals(DialogStopDown.class.getName(), ask.getComponent().getClassName());
        // The extra keys "downkey" and "messge" are spelled as the stop screens read them.
        assertEquals("Ninja clock310", ask.getStringExtra("downkey"));
        assertEquals("Stop downloading Ninja clock?", ask.getStringExtra("messge"));
        Activity dialogScreen = Robolectric.buildActivity(DialogStopDown.class, ask).setup().get();
        // Confirming shows a toast and closes the screen. The cancel itself lands later, so the
        // test waits for it.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download stopped", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogScreen.isFinishing());
        waitForCancelled();
    }

    @Test
    public void stopThenCancelOnlyCloses() throws Exception {
        Activity dialogScreen = Robolectric.buildActivity(DialogStopDown.class, tapNotification()).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialogScreen.isFinishing());
        // Cancelling the dialog leaves the download registered under its key.
        assertTrue(NotificationDownloader.get("Ninja clock310") != null);
    }

    @Test
    public void secondStartOfTheRunningDownloadToastsAlreadyDownloading() {
        Robolectric.buildService(DownService.class, DownServiceTest.download(url)).create().startCommand(0, 1);
        // A second start with the same URL and key while the first is still running is answered
        // with a toast.
        assertEquals("Already downloading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteCancelsAtOnce() throws Exception {
        // Dismissing the notification cancels the download at once, with no confirmation screen.
        notification.deleteIntent.send();
        waitForCancelled();
    }

    @Test
    public void appStopScreenConfirmCancels() throws Exception {
        // The app's own stop screen gets a hand-built intent with the same keys and shows the
        // message in an AlertDialog.
        Intent ask = new Intent().putExtra("downkey", "Ninja clock310").putExtra("messge", "Stop downloading Ninja clock?");
        Activity dialogScreen = Robolectric.buildActivity(com.pridetra.android.ui.DialogStopDown.class, ask).setup().get();
        assertEquals("Stop downloading Ninja clock?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogScreen.isFinishing());
        waitForCancelled();
    }
}
