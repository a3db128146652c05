/*
 * Handles push-notify broadcasts for a TimeTickBaseService. It acts only on intents whose
 * "category" extra equals this app's package name. UrlTypes classifies the URL, and the link is
 * then downloaded through DownService, opened in a browser, or opened in a market app. A
 * push-upload broadcast follows in each of these cases.
 */
package com.torvonix.widget.common;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvonix.widget.util.MarketIntents;
import com.torvonix.widget.util.UrlTypes;

final class PushNotifyReceiver extends BroadcastReceiver {
	final TimeTickBaseService service;

	PushNotifyReceiver(TimeTickBaseService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.torvonix.widget.common.action.ACTION_PUSH_NOTIFY")) {
			Bundle bundle = intent.getExtras();

			if (context.getPackageName().equals(bundle.getString("category"))) {
				String url = bundle.getString("url");
				String title = bundle.getString("title");
				int urlType = UrlTypes.classifyUrl(url);
				switch (urlType) {
					case 0: // apk 下载
						Intent downloadIntent = TimeTickBaseService.downAsLinkType(context, url, title);
						downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startService(downloadIntent);
						break;
					case 1: // 网页
						Intent viewIntent = new Intent();
						viewIntent.setAction(Intent.ACTION_VIEW);
						viewIntent.setData(Uri.parse(url));
						// Aims at the stock browser activity first.
						viewIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(viewIntent);
						} catch (ActivityNotFoundException e) {
							// Without the stock browser, any app that views the link opens it.
							viewIntent.setComponent(null);
							context.startActivity(viewIntent);
						}
						break;
					case 2: // 电子市场
						Uri linkUri = Uri.parse(url);
						Intent marketIntent = null;
						// buildMarketUri needs a "q" or "id" query parameter; without either, no
						// market intent is built and nothing opens.
						if (MarketIntents.buildMarketUri(linkUri) != null) {
							marketIntent = MarketIntents.getMarketIntent(context, linkUri);
						}
						if (marketIntent != null) {
							marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(marketIntent);
						}
						break;
				}
				// Key 1 and value 1 go as extras, sent once for every intent whose category
				// matched, whatever the URL type.
				BroadcastSender.sendActionBroadcast(context, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 1, 1);
			}
		}
	}
}
