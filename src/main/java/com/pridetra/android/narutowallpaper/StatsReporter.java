/*
 * Sends analytics events through FlurryAgent. logEvent sends one event named by category, with a
 * single action-to-label parameter. The channel name is sent at most once for as long as the
 * stored preference flag stays set.
 */
package com.pridetra.android.narutowallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.torvonix.widget.util.ChannelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件
 */
public final class StatsReporter {

	public static void logEvent(String category, String action, String label) {
		Map params = new HashMap();
		params.put(action, label);
		FlurryAgent.logEvent(category, params);
	}

	// 壁纸资源名从1开始
	public static void logWallpaperUse(int index) {
		// Index 0 logs wall1 and index 4 logs wall5, the same names WallViewActivity uses to find
		// its drawables.
		FlurryAgent.logEvent("wall" + (index + 1), new HashMap());
	}

	// 每次安装只统计一次渠道
	public static void logChannelOnce(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (!sp.getBoolean("channel_logged", false)) {
			logEvent("渠道", "渠道名", ChannelHelper.getChannelName(context));
			sp.edit().putBoolean("channel_logged", true).commit();
		}
	}
}
