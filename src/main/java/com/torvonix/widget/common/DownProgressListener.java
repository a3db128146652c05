/*
 * Turns download progress callbacks into broadcasts carrying the item index, package name, a
 * percent string and the list flag, reusing the shared DownService.progressIntent for each send.
 */
package com.torvonix.widget.common;

import android.util.Log;

import com.torvonix.widget.download.ProgressCallback;

final class DownProgressListener implements ProgressCallback {
	final DownService service;

	DownProgressListener(DownService downService) {
		service = downService;
	}

	@Override
	public final void onProgress(double progress, int index, boolean isSpecialListview) {
		// A negative index skips the broadcast, and only the log line runs.
		if (index >= 0) {
			DownService.progressIntent.setAction("com.zd.android.DOWNPROCENT");
			DownService.progressIntent.putExtra("index", index);
			DownService.progressIntent.putExtra("category", service.getPackageName());
			// Example: progress 42.5 gives the extra "42.5%".
			DownService.progressIntent.putExtra("precent", "" + progress + "%");
			DownService.progressIntent.putExtra("isSpecialListview", isSpecialListview);
			service.sendBroadcast(DownService.progressIntent);
		}
		Log.v("widgetdev", progress + "%" + "   " + index + "  " + isSpecialListview);
	}
}
