/*
 * Adds two outputs to the notification-based download: each lifecycle event is broadcast as a
 * status string carrying the item's index and list flag, and progress is passed to a
 * ProgressCallback no more than once per ticker interval. onStarted posts a ProgressTicker on the
 * handler, which sets pendingUpdate, and onProgress consumes that flag. Each terminal event
 * removes the ticker and stops DownService once no download remains registered.
 */
package com.torvonix.widget.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torvonix.widget.common.DownService;
import com.torvonix.widget.common.ResStrings;
import com.torvonix.widget.util.DownloadInfo;

import java.io.File;

public final class BroadcastDownloader extends NotificationDownloader {

	/**
	 * Delay in milliseconds between ticker runs; ProgressTicker reads it when it reposts itself.
	 */
	static int PROGRESS_INTERVAL_MS = 700;
	private static int MAX_PERCENT = 100;
	private Context appContext;
	private int index;
	private Intent progressIntent = new Intent();
	/**
	 * Starts false, so no callback fires before the first ticker run, about 700 ms after
	 * onStarted.
	 */
	boolean pendingUpdate = false;
	final Handler handler = new Handler();
	private ProgressCallback callback;
	Runnable ticker = new ProgressTicker(this);

	private boolean specialList;

	@Override
	public final void onCancelled() {

		super.onCancelled();
		this.sendProgress(appContext.getString(ResStrings.status_cancelled), index);
		handler.removeCallbacks(ticker);

		// super.onCancelled has already removed this download from the shared map, so this asks
		// whether any other download is still running; the service is stopped only when none is.
		if (!BroadcastDownloader.hasActive()) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(appContext, DownService.class);
			appContext.stopService(serviceIntent);
		}
	}

	@Override
	public final void onStarted(long totalLength) {

		super.onStarted(totalLength);
		this.sendProgress(appContext.getString(ResStrings.status_downloading),
				index);
		// Kept here because the parent's total is private; onProgress divides by it.
		this.totalLength = totalLength;

		handler.postDelayed(ticker, PROGRESS_INTERVAL_MS);
	}

	@Override
	public final void start(DownloadInfo ainfo) {
		super.start(ainfo);
	}

	@Override
	public final void onError(Exception ex) {
		super.onError(ex);
		this.sendProgress(appContext.getString(ResStrings.status_failed), index);
		handler.removeCallbacks(ticker);

		if (!BroadcastDownloader.hasActive()) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(appContext, DownService.class);
			appContext.stopService(serviceIntent);
		}
	}

	@Override
	public final void onSuccess(String path) {

		super.onSuccess(path);
		// A missing file was already reported as failed.
		if (!new File(path).exists()) {
			return;
		}

		// Writes status 0 for this index under whichever key set, special or util, matches the
		// list the item came from.
		if (specialList) {
			DownloadPrefs.getInstance(appContext).setSpecialStatus(index, 0);
		} else {
			DownloadPrefs.getInstance(appContext).setUtilStatus(index, 0);
		}

		this.sendProgress(appContext.getString(ResStrings.status_finished),
				index);

		handler.removeCallbacks(ticker);

		if (!BroadcastDownloader.hasActive()) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(appContext, DownService.class);
			appContext.stopService(serviceIntent);
		}
	}

	/**
	 * A negative index makes sendProgress send nothing.
	 */
	public BroadcastDownloader(Context context, int aindex,
			ProgressCallback callback, boolean aspecialList) {
		super(context);
		appContext = context.getApplicationContext();
		this.callback = callback;
		index = aindex;
		specialList = aspecialList;
	}

	private void sendProgress(String status, int aindex) {
		if (aindex >= 0) {
			// The same Intent is reused for every broadcast, and each extra is overwritten before
			// sending.
			progressIntent.setAction("com.zd.android.DOWNPROCENT");
			progressIntent.putExtra("category", appContext.getPackageName());
			progressIntent.putExtra("index", aindex);
			progressIntent.putExtra("precent", status);
			progressIntent.putExtra("isSpecialListview", specialList);
			appContext.sendBroadcast(progressIntent);
		}
	}

	@Override
	public final void onProgress(long value) {
		super.onProgress(value);
		// the ticker sets pendingUpdate, so the callback is throttled to its interval
		if (this.pendingUpdate) {
			// Long arithmetic truncates before widening: 512 of 1024 gives 100 * 512 / 1024 = 50,
			// and 1000 of 3000 gives 33, not 33.3.
			double percent = MAX_PERCENT * value / totalLength;
			callback.onProgress(percent, index, specialList);
			this.pendingUpdate = false;
		}
	}
	private long totalLength;
}
