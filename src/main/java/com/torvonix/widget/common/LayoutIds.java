/*
 * Constants giving this app's layout ids under other names.
 */
package com.torvonix.widget.common;

import com.pridetra.android.narutowallpaper.R;

public final class LayoutIds {
	public static final int activity_main = R.layout.activity_main;
	public static final int pushNotification = R.layout.push_notification;
	public static final int download_notification = R.layout.download_notification;
	/**
	 * These two names differ from their layouts: pushActivity is R.layout.parse, and
	 * dialogActivity is R.layout.dialog_stopdown.
	 */
	public static final int pushActivity = R.layout.parse;
	public static final int dialogActivity = R.layout.dialog_stopdown;
	public static final int moreActivity = R.layout.more_activity;
	public static final int more_app_item = R.layout.more_app_item;
}
