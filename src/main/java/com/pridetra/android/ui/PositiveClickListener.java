/*
 * Dialog button listener that calls ParseMessageActivity.startDownload and only then finishes the
 * activity, so the activity is still alive during that call.
 */
package com.pridetra.android.ui;

import android.content.DialogInterface;

// 推送对话框的下载按钮
final class PositiveClickListener implements DialogInterface.OnClickListener {

	final ParseMessageActivity activity;

	PositiveClickListener(ParseMessageActivity parseMessageActivity) {
		activity = parseMessageActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ParseMessageActivity.startDownload(activity);
		activity.finish();
	}
}
