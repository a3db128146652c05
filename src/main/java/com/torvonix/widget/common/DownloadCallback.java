/*
 * Receives a download's start length, byte progress, saved path, error or cancel.
 */
package com.torvonix.widget.common;

public interface DownloadCallback {
	void onStarted(long contentLength);
	void onProgress(long bytesRead);
	void onSuccess(String path);
	void onError(Exception e);
	void onCancelled();
}
