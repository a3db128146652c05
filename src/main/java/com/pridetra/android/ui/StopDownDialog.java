/*
 * Confirm dialog tied to a DialogStopDown activity. Positive, negative and cancel all finish that
 * activity, and only positive first cancels the NotificationDownloader looked up by the activity's
 * downKey; show just forwards to showDialog.
 */
package com.pridetra.android.ui;

import android.content.Context;

import com.torvonix.widget.download.NotificationDownloader;
import com.torvonix.widget.ui.ConfirmDialog;

/**
 * 停止下载的确认框
 */
final class StopDownDialog extends ConfirmDialog {

	final DialogStopDown activity;

	StopDownDialog(DialogStopDown activity, Context context, String title, String message,
			String positiveLabel, String negativeLabel) {
		super(context, title, message, positiveLabel, negativeLabel);
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		// A null lookup skips the cancel, but the activity is still finished.
		NotificationDownloader downloader = NotificationDownloader.get(activity.downKey);
		if (downloader != null) {
			downloader.cancel();
		}
		activity.finish();
	}

	@Override
	public void onNegative() {
		activity.finish();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

	final void show() {
		showDialog();
	}
}
