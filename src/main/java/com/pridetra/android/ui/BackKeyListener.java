/*
 * Dialog key listener that finishes its ParseMessageActivity on a back key event with no repeat
 * count; it always returns false, so the dialog still handles the key itself.
 */
package com.pridetra.android.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 推送对话框的返回键
final class BackKeyListener implements DialogInterface.OnKeyListener {

	final ParseMessageActivity activity;

	BackKeyListener(ParseMessageActivity parseMessageActivity) {
		activity = parseMessageActivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			activity.finish();
		}
		return false;
	}
}
