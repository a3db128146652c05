/*
 * Constants giving this app's string ids under other names: the channel id, six theme names,
 * download status labels, toast and dialog messages, and button labels.
 */
package com.torvonix.widget.common;

import com.pridetra.android.narutowallpaper.R;

public final class ResStrings {
	public static final int channel_id = R.string.channel_id;
	/**
	 * Theme names map in order to more_list_name_0 through _5, matching the more_list_icon
	 * suffixes in DrawableIds.
	 */
	public static final int theme_onepiece = R.string.more_list_name_0;
	public static final int theme_naruto = R.string.more_list_name_1;
	public static final int theme_dota = R.string.more_list_name_2;
	public static final int theme_sexygoddess = R.string.more_list_name_3;
	public static final int theme_star = R.string.more_list_name_4;
	public static final int theme_led = R.string.more_list_name_5;
	public static final int status_installed = R.string.status_installed;
	public static final int status_download = R.string.status_download;
	public static final int status_downloading = R.string.status_downloading;
	public static final int status_cancelled = R.string.status_cancelled;
	public static final int status_failed = R.string.status_failed;
	public static final int status_finished = R.string.status_finished;
	public static final int toast_already_installed = R.string.toast_already_installed;
	public static final int storage_error = R.string.storage_error;
	public static final int already_downloading = R.string.already_downloading;
	public static final int download_started = R.string.download_started;
	public static final int download_failed = R.string.download_failed;
	public static final int download_complete = R.string.download_complete;
	public static final int download_cancelled = R.string.download_cancelled;
	public static final int stop_download_message = R.string.stop_download_message;
	public static final int stop_push_download_message = R.string.stop_push_download_message;
	/**
	 * These three name the stop-download dialog's title and buttons, whose resources carry
	 * different names, such as dialogtip_title_down.
	 */
	public static final int stopDownTitle = R.string.dialogtip_title_down;
	public static final int stopDownConfirm = R.string.stopdown_btn_positive;
	public static final int stopDownCancel = R.string.stopdown_btn_negative;
	public static final int downloadStopped = R.string.download_stopped;
	public static final int copyrightTitle = R.string.copyright_title;
	public static final int installedMessage = R.string.installed_message;
	public static final int downloadMessage = R.string.download_message;
	public static final int uninstall = R.string.uninstall;
	public static final int download = R.string.download;
	public static final int pushDialogConfirm = R.string.push_dialog_confirm;
}
