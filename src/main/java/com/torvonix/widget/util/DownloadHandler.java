/*
 * Handler that turns FileDownloadTask's worker messages into DownloadCallback calls on the thread
 * the handler was created on; the five constants are the message codes.
 */
package com.torvonix.widget.util;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	public static final int STARTED = 0;

	public static final int PROGRESS = 1;

	public static final int SUCCESS = 2;

	public static final int ERROR = 3;

	public static final int CANCELLED = 4;

	final FileDownloadTask task;

	DownloadHandler(FileDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive while no callback is set are dropped.
		if (task.callback != null) {
			switch (msg.what) {
				case STARTED:
					// STARTED carries the content length as a boxed Long in obj, which is parsed
					// back from its text.
					task.callback.onStarted(Long.valueOf(msg.obj.toString()));
					break;
				case PROGRESS:
					task.callback.onProgress(msg.arg1);
					break;
				case SUCCESS:
					task.callback.onSuccess(msg.obj.toString());
					break;
				case ERROR:
					task.callback.onError((Exception)msg.obj);
					break;
				case CANCELLED:
					task.callback.onCancelled();
					break;
			}
		}
	}
}
