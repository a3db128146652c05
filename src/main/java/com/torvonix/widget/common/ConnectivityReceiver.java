/*
 * Reacts to connectivity-change broadcasts for a TimeTickBaseService. It refreshes the service's
 * shared connectivityManager and networkInfo fields, starts push handling with the service's
 * static handler list when a network is usable, and then calls the service's onNetworkChanged
 * hook.
 */
package com.torvonix.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torvonix.android.common.push.PushStarter;

final class ConnectivityReceiver extends BroadcastReceiver {
	final TimeTickBaseService service;

	ConnectivityReceiver(TimeTickBaseService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			service.connectivityManager = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, so push starts only
			// when a network is up and usable; onNetworkChanged runs either way.
			if (service.networkInfo != null && service.networkInfo.isAvailable()) {
				PushStarter.start(service, TimeTickBaseService.pushHandlers);
			}
			service.onNetworkChanged();
		}
	}
}
