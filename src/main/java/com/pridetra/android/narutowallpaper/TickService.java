/*
 * Background service built on TimeTickBaseService whose screen, tick and network callbacks only
 * write verbose log lines under the tag wallpaper; onBind returns null, so clients that bind get
 * no binder.
 */
package com.pridetra.android.narutowallpaper;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torvonix.widget.common.TimeTickBaseService;

/**
 * 接收推送通知点击和网络变化的后台服务; 应用没有桌面插件, 无需刷新界面
 */
public class TickService extends TimeTickBaseService {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onScreenChanged() {
		Log.v("wallpaper", "onScreenChanged");
	}

	@Override
	public void onTick() {
		Log.v("wallpaper", "onTick");
	}

	@Override
	public void onNetworkChanged() {
		Log.v("wallpaper", "onNetworkChanged");
	}
}
