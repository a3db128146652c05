package com.torvonix.widget.util;

import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class MarketIntents {
	public static Intent getMarketIntent(Context context, Uri uri) {
		Intent intent = null;
		if (hasGooglePlayAccount(context)) {
			intent = findPlayStoreIntent(context, uri);
		}
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// A chooser with no title lets the user pick among the apps that view the URI.
			intent = Intent.createChooser(intent, null);
		}

		return intent;
	}

	public static void openMarket(Context context, Uri uri) {
		if (hasGooglePlayAccount(context)) {
			Intent intent = findPlayStoreIntent(context, uri);
			if (intent != null) {
				context.startActivity(intent);
				return;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent = Intent.createChooser(intent, null);
		context.startActivity(intent);
	}

	public static Uri buildMarketUri(Uri uri) {
		String q = uri.getQueryParameter("q");
		String id = uri.getQueryParameter("id");
		if (q != null) {
			return Uri.parse("market://search?q=" + Uri.encode(q));
		} else if (id != null) {
			return Uri.parse("market://details?id=" + Uri.encode(id));
		}
		return null;
	}

	private static boolean hasGooglePlayAccount(Context context) {
		AccountManager accountManager = AccountManager.get(context);

		int state = isPackageInstalled(context, "com.android.vending");

		// Both the vending package and at least one account of type com.google are needed.
		if (1 == state && accountManager.getAccountsByType("com.google").length > 0) {
			return true;
		}

		return false;
	}

	private static Intent findPlayStoreIntent(Context context, Uri uri) {
		// MATCH_DEFAULT_ONLY limits results to activities that accept the default category for an
		// implicit view.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Returns the first resolved activity that belongs to the vending package, made explicit
		// with its component, or null when none matches.
		if (resolveInfos != null && resolveInfos.size() > 0) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				if ("com.android.vending".equals(resolveInfo.activityInfo.packageName)) {
					intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name));
					return intent;
				}
			}
		}
		return null;
	}

	/**
	 * Returns 1 when getPackageInfo finds the package and 0 when it throws NameNotFoundException.
	 */
	private static int isPackageInstalled(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装
		}
		if (packageInfo == null) {
			return 0;
		} else {
			return 1;
		}
	}
}
