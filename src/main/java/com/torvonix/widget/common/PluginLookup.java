package com.torvonix.widget.common;

public final class PluginLookup {
	private static PluginPackageMap pluginPackages = new PluginPackageMap();
	private static WidgetUrls downloadUrls = new WidgetUrls();
	private static ThemeIdMap iconIds = new ThemeIdMap();
	private static ThemeIconMap iconResIds = new ThemeIconMap();

	public static String getPluginPackage(String value) {
		if (pluginPackages.containsKey(value)) {
			return pluginPackages.get(value);
		} else {
			return "com.pridetra.android.plugin.onepiececlock";
		}
	}

	public static String getDownloadUrl(String value) {
		if (downloadUrls.containsKey(value)) {
			return downloadUrls.get(value);
		} else {
			return "https://download.example/widget/latest_toolbox.apk";
		}
	}

	public static int getIconId(String value) {
		if (iconIds.containsKey(value)) {
			return iconIds.get(value);
		} else {
			return DrawableIds.icon_onepiece;
		}
	}

	public static Integer getIconResId(String value) {
		if (iconResIds.containsKey(value)) {
			return iconResIds.get(value);
		} else {
			return ResStrings.theme_onepiece;
		}
	}
}
