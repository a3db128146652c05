/*
 * Base service for subclasses that run code on each minute tick while the screen is on, on screen
 * changes and on network changes. onCreate registers four receivers on this service (screen
 * on/off, time tick, connectivity and push notify), and onDestroy unregisters all four. The
 * receivers write the package-private fields screenOn, connectivityManager and networkInfo, which
 * subclasses can read inside the abstract hooks. The static pushHandlers list goes to PushStarter
 * whenever a connectivity change finds a usable network.
 */
package com.torvonix.widget.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.torvonix.widget.common.push.DialogPushHandler;
import com.torvonix.widget.common.push.DialogPushNotification;
import com.torvonix.widget.common.push.NotificationPush;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class TimeTickBaseService extends Service {

    /**
     * Starts true, so ticks run before the first screen broadcast arrives.
     */
    boolean screenOn = true;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    private final Handler handler = new Handler();
    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    private final BroadcastReceiver tickReceiver = new TimeTickReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private final BroadcastReceiver pushReceiver = new PushNotifyReceiver(this);

    /**
     * A raw list shared by every instance, filled once by the static block below.
     */
    static List pushHandlers = new ArrayList();

    private static NotificationPush notificationPush = new NotificationPush();
    private static DialogPushNotification dialogPushNotification = new DialogPushNotification();
    private static DialogPushHandler dialogPushHandler = new DialogPushHandler();

    static {
        pushHandlers.add(notificationPush);
        pushHandlers.add(dialogPushNotification);
        pushHandlers.add(dialogPushHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
        // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered in
        // code, as here.
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(pushReceiver,
                new IntentFilter("com.torvonix.widget.common.action.ACTION_PUSH_NOTIFY"));
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this list must match the registrations in onCreate.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(tickReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    static Intent downAsLinkType(Context context, String url, String apkName) {
        // 用当前时间生成通知 id，并拼入停止/删除广播的 action
        Calendar calendar = Calendar.getInstance();
        // Example: at 13:05 the id is the year plus 13*60 plus 5, that is, the year plus 785.
        int base = calendar.get(Calendar.YEAR) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
        int notificationId = calendar.get(Calendar.MINUTE) + base;
        Intent intent = new Intent(context, DownService.class);
        intent.putExtra("url", url);
        intent.putExtra("apkName", apkName);
        intent.putExtra("iconId", DrawableIds.notification_icon);
        // The stop and delete actions embed the name and the id; DownReceiver later takes the key
        // from what follows "stop" or "delete".
        intent.putExtra("stop", "stop" + apkName + notificationId);
        intent.putExtra("del", "delete" + apkName + notificationId);
        intent.putExtra("notificationId", notificationId);
        // -1 marks a link download; DownService turns it into a true flag on its DownloadInfo.
        intent.putExtra("index", -1);
        intent.putExtra("category", context.getPackageName());
        return intent;
    }

    /**
     * Called after every broadcast the screen receiver gets, once screenOn is updated.
     */
    public abstract void onScreenChanged();

    /**
     * Called from the time-tick receiver only while screenOn is true.
     */
    public abstract void onTick();

    /**
     * Called after each connectivity change, once networkInfo has been refreshed.
     */
    public abstract void onNetworkChanged();
}
