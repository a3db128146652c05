/*
 * Constants giving this app's view ids under other names. They cover the main button, a push
 * notification, download progress and result views, a scrolling text area with a close button, two
 * lists and the views of one list item.
 */
package com.torvonix.widget.common;

import com.pridetra.android.narutowallpaper.R;

public final class ResIds {
	public static final int main_button = R.id.main_button;
	public static final int notifyIcon = R.id.notify_icon;
	public static final int notifyTime = R.id.notify_time;
	public static final int notifyTitle = R.id.notify_title;
	public static final int notifyBody = R.id.notify_body;
	public static final int icon = R.id.icon;
	public static final int title = R.id.title;
	public static final int progress_layout = R.id.progress_layout;
	public static final int progress_bar = R.id.progress_bar;
	public static final int progress_text = R.id.progress_text;
	public static final int result_layout = R.id.result_layout;
	public static final int result_title = R.id.result_title;
	public static final int result_text = R.id.result_text;
	public static final int scrollView = R.id.scroll_view;
	public static final int focusText = R.id.focus_text;
	public static final int closeButton = R.id.close_button;
	public static final int specialList = R.id.special_list;
	public static final int normalList = R.id.normal_list;
	public static final int more_app_click_area = R.id.more_app_click_area;
	public static final int more_app_icon = R.id.more_app_icon;
	public static final int more_app_title = R.id.more_app_title;
	public static final int more_app_summary = R.id.more_app_summary;
	public static final int more_app_status_icon = R.id.more_app_status_icon;
	public static final int more_app_status_text = R.id.more_app_status_text;
	/** 列表项的状态文字和图标 */
	public static final int progressText = R.id.more_app_status_text;
	/**
	 * progressIcon shares its id with more_app_status_icon, just as progressText shares
	 * more_app_status_text, so either name finds the same view.
	 */
	public static final int progressIcon = R.id.more_app_status_icon;
}
