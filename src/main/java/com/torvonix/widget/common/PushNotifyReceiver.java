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
						Intent intent1 = TimeTickBaseService.downAsLinkType(context, url, title);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startService(intent1);
						break;
					case 1: // 网页
						Intent intent2 = new Intent();
						intent2.setAction(Intent.ACTION_VIEW);
						intent2.setData(Uri.parse(url));
						intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent2);
						} catch (ActivityNotFoundException e) {
							// Without the stock browser, any app that views the link opens it.
							intent2.setComponent(null);
							context.startActivity(intent2);
						}
						break;
					case 2: // 电子市场
						Uri linkUri = Uri.parse(url);
						Intent intent3 = null;
						if (MarketIntents.buildMarketUri(linkUri) != null) {
							intent3 = MarketIntents.getMarketIntent(context, linkUri);
						}
						if (intent3 != null) {
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent3);
						}
						break;
				}
				BroadcastSender.sendActionBroadcast(context, "com.torvonix.widget.common.action.ACTION_PUSH_UPLOAD", 1, 1);
			}
		}
	}
}
