/*
 * Sends a broadcast for the given action that carries this app's package name plus an integer key
 * and value as extras, so receivers can tell which package sent it.
 */
package com.torvonix.widget.common;

import android.content.Context;
import android.content.Intent;

public final class BroadcastSender {
	public static void sendActionBroadcast(Context context, String action, int key, int value) {
		Intent intent = new Intent(action);
		intent.putExtra("extra_category", context.getPackageName());
		intent.putExtra("extra_papam", key);
		intent.putExtra("extra_value", value);
		context.sendBroadcast(intent);
	}
}
