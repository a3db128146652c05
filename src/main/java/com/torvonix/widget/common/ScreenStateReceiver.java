/*
 * Keeps the service's screenOn flag in step with screen on and off broadcasts, which
 * TimeTickReceiver checks, and calls onScreenChanged after each broadcast it receives.
 */
package com.torvonix.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final TimeTickBaseService service;

	ScreenStateReceiver(TimeTickBaseService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			service.screenOn = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			service.screenOn = false;
		}
		service.onScreenChanged();
	}
}
