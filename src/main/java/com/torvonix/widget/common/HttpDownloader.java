package com.torvonix.widget.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpDownloader {
	private HttpURLConnection connection;

	private long contentLength;
	private boolean cancelled;

	public final long getContentLength() {
		return contentLength;
	}

	public final InputStream openStream(String url) {
		InputStream stream = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.connect();
			stream = connection.getInputStream();
			contentLength = connection.getContentLength();
		} catch (IOException e) {
			// 连接失败时返回 null
		}
		return stream;
	}

	public final void disconnect() {
		if (connection != null) {
			connection.disconnect();
			cancelled = true;
		}
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
