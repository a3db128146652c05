/*
 * An AsyncTask that downloads a URL into a file named by params[2] inside the directory params[1],
 * reporting through a DownloadCallback. The worker thread posts STARTED, then PROGRESS after each
 * read of up to 1024 bytes, then SUCCESS, ERROR or CANCELLED to a DownloadHandler, which runs the
 * callback on the handler's thread. cancelDownload disconnects the HttpDownloader, drops any
 * queued progress and success messages and posts CANCELLED; the failed read that follows makes the
 * catch post CANCELLED again, because isCancelled is then true.
 */
package com.torvonix.widget.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.torvonix.widget.common.DownloadCallback;
import com.torvonix.widget.common.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDownloadTask extends AsyncTask<String, Void, Void> {
	private boolean completed = false;

	DownloadCallback callback;

	/**
	 * Built with the constructing thread's Looper, so the task must be created on a thread that
	 * has one, and the callbacks run there.
	 */
	private Handler handler = new DownloadHandler(this);

	private HttpDownloader downloader;

	private Void downloadInBackground(String... params) {
		try {
			downloader = new HttpDownloader();
			InputStream input = downloader.openStream(params[0]);

			if (callback != null) {
				Message message = handler.obtainMessage(DownloadHandler.STARTED);
				// Sent even when openStream returned null; the length is then still 0.
				message.obj = downloader.getContentLength();
				handler.sendMessage(message);
			}

			String path = params[1];
			String name = params[2];

			if (input != null) {
				int totalReaded = 0;
				File file = new File(path, name);
				FileOutputStream output;
				try {
					output = new FileOutputStream(file);
				} catch (IOException e) {
					input.close();
					throw e;
				}

				byte[] buffer = new byte[1024];
				int numberReaded;
				try {
					while ((numberReaded = input.read(buffer)) >= 0) {
						output.write(buffer, 0, numberReaded);
						totalReaded += numberReaded;

						Message message = handler.obtainMessage(DownloadHandler.PROGRESS);
						// arg1 holds the running total: after reads of 1024 and 512 bytes it is
						// 1536.
						message.arg1 = totalReaded;
						handler.sendMessage(message);
					}
				} finally {
					output.close();
					input.close();

				}

				completed = true;

				Message message = handler.obtainMessage(DownloadHandler.SUCCESS);
				message.obj = file.getAbsolutePath();
				handler.sendMessage(message);
			} else if (callback != null) {
				Message message = handler.obtainMessage(DownloadHandler.ERROR);
				message.obj = new NullPointerException();
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message;

			// downloader is assigned first in the try, so this check tells a disconnect apart from
			// other failures.
			if (downloader.isCancelled()) {
				message = handler.obtainMessage(DownloadHandler.CANCELLED);
			} else {
				message = handler.obtainMessage(DownloadHandler.ERROR);
				message.obj = e;
			}

			handler.sendMessage(message);
		}

		return null;
	}

	/**
	 * Does nothing if the background work has not created its downloader yet.
	 */
	public final void cancelDownload() {
		if (downloader != null) {
			downloader.disconnect();
			handler.removeMessages(DownloadHandler.PROGRESS);
			handler.removeMessages(DownloadHandler.SUCCESS);
			handler.sendEmptyMessage(DownloadHandler.CANCELLED);
		}
	}

	public final void startDownload(String url, String path, String name, DownloadCallback cb) {
		callback = cb;

		// From Honeycomb on, execute runs tasks one at a time, so the thread pool is used to let
		// downloads run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, path, name);
		} else {
			execute(url, path, name);
		}
	}

	@Override
	protected final Void doInBackground(String... params) {
		return downloadInBackground(params);
	}
}
