/*
 * A lazily created singleton over the default shared preferences that keeps a per-index download
 * status for two lists and a per-id flag recording whether a dialog was shown. Status reads return
 * -1 when nothing is stored, and writes use commit, which saves synchronously.
 */
package com.torvonix.widget.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class DownloadPrefs {
	private static DownloadPrefs instance;
	private SharedPreferences prefs;

	private Context context;

	private DownloadPrefs(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		this.context = c;
	}

	/**
	 * The first caller's context builds the instance; contexts passed on later calls are ignored.
	 */
	public static DownloadPrefs getInstance(Context c) {
		if (instance == null) {
			instance = new DownloadPrefs(c);
		}
		return instance;
	}

	public final int getSpecialStatus(int index) {
		// Keys join a fixed prefix and the index, so index 3 reads down_statusSpecial3.
		return prefs.getInt("down_statusSpecial" + index, -1);
	}

	public final void setSpecialStatus(int index, int state) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("down_statusSpecial" + index, state);
		edit.commit();
	}

	public final boolean isDialogShown(long id) {
		return prefs.getBoolean("isshowindialogapp" + id, false);
	}

	public final int getUtilStatus(int index) {
		return prefs.getInt("down_statusUtil" + index, -1);
	}

	public final void setUtilStatus(int index, int status) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("down_statusUtil" + index, status);
		edit.commit();
	}

	public final void markDialogShown(long id) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("isshowindialogapp" + id, true);
		edit.commit();
	}
}
