/*
 * Opens an HTTP connection for a URL and exposes its stream, the content length it reported, and a
 * disconnect that marks the transfer cancelled. fetchStream reads the whole body into memory
 * instead. FileDownloadTask uses openStream and checks isCancelled to tell a cancel apart from an
 * error.
 */
package com.torvonix.widget.common;

import com.torvonix.net.Downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpDownloader implements Downloader {
	private HttpURLConnection connection;

	private long contentLength;
	private boolean cancelled;

	public final long getContentLength() {
		return contentLength;
	}

	/**
	 * Returns null when connecting or opening the stream throws an IOException; contentLength is
	 * set only when the stream opened.
	 */
	public final InputStream openStream(String url) {
		InputStream stream = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.connect();
			stream = connection.getInputStream();
			// getContentLength gives -1 when the server sends no length.
			contentLength = connection.getContentLength();
		} catch (IOException e) {
			// 连接失败时返回 null
		}
		return stream;
	}

	public final InputStream fetchStream(String url) {
		InputStream stream = openStream(url);
		if (stream == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = stream.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
			stream.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	public final void disconnect() {
		if (connection != null) {
			connection.disconnect();
			// The flag is set only when a connection exists, so calling disconnect before
			// openStream leaves isCancelled false.
			cancelled = true;
		}
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
