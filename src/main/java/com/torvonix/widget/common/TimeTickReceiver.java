/*
 * Forwards each minute time-tick broadcast to the service's onTick, but only while the screen is
 * on, and logs every tick's action.
 */
package com.torvonix.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class TimeTickReceiver extends BroadcastReceiver {
	final TimeTickBaseService service;

	TimeTickReceiver(TimeTickBaseService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.v("widgetdev", intent.getAction());
		if (service.screenOn) {
			service.onTick();
		}
	}
}
