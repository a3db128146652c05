package com.pridetra.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridetra.android.narutowallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import webhost.StubWebServer;

/**
 * The start: does the host's part (web hosts on the stub server, external storage, a daytime
 * time zone for the push fetch), opens the launcher screen, prints what it shows and saves a
 * picture of it to target/wallpaper-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubWebServer server = new StubWebServer(new File("stubs/www"));
        // The app's web requests are routed through the stub server, so the push fetch reads local
        // files.
        server.useAsProxy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The default zone is picked so that local time is near noon. If the UTC hour is 20,
        // offset = (12 - 20 + 24) % 24 = 16, which is over 12, so the zone is GMT-8 and local time
        // is 12. If the UTC hour is 3, offset is 9 and the zone is GMT+9.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));

        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        System.out.println("title:  " + ((TextView) activity.findViewById(R.id.wall_title)).getText());
        System.out.println("button: " + ((Button) activity.findViewById(R.id.wall_apply)).getText());
        System.out.println("button: " + ((Button) activity.findViewById(R.id.wall_more)).getText());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/wallpaper-screen.png");
        // PNG is lossless, so the quality 100 has no effect. The target directory must already
        // exist, or the FileOutputStream constructor throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/wallpaper-screen.png");

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls at most 50 times at 100 ms, about five seconds. Each pass idles the main looper so
        // work posted back from the fetch can run, and the loop stops once any notification is
        // active.
        for (int i = 0; i < 50 && nm.getActiveNotifications().length == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            System.out.println("push:   " + n.getNotification().tickerText);
        }
        server.stop();
    }
}
