/*
 * Classifies a URL: 2 for market links, 0 for any link containing ".apk", 1 for other http links,
 * and -1 otherwise.
 */
package com.torvonix.widget.util;

public final class UrlTypes {
	public static int classifyUrl(String url) {
		if (url.startsWith("market")) {
			return 2;
		}
		if (url.indexOf(".apk") != -1) {
			return 0;
		}
		if (url.startsWith("http")) {
			return 1;
		}

		return -1;
	}
}
