/*
 * Looks up this app's version name, and checks whether a named package is known to the package
 * manager.
 */
package com.torvonix.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class VersionInfo {
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			// On any failure, the initial empty string is returned.
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	public static boolean isPackageAvailable(Context context, String packageName) {
		if(packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager()
						.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		return false;
	}
}
