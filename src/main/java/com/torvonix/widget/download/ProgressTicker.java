/*
 * A runnable that reposts itself and flags its downloader for one progress callback every
 * PROGRESS_INTERVAL_MS until it is removed from the handler.
 */
package com.torvonix.widget.download;

final class ProgressTicker implements Runnable {
	ProgressTicker(BroadcastDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.pendingUpdate = true;
		owner.handler.postDelayed(this,BroadcastDownloader.PROGRESS_INTERVAL_MS);
	}

	final BroadcastDownloader owner;
}
