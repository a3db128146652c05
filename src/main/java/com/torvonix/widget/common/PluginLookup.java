/*
 * Maps a category string such as "onepiece" to a plugin package, a download URL, an icon drawable
 * and a theme name resource, each taken from its own prebuilt map. A category missing from a map
 * falls back to that map's onepiece value, except the URL, which falls back to a fixed toolbox
 * download link.
 */
package com.torvonix.widget.common;

public final class PluginLookup {
	private static PluginPackageMap pluginPackages = new PluginPackageMap();
	private static WidgetUrls downloadUrls = new WidgetUrls();
	private static ThemeIdMap iconIds = new ThemeIdMap();
	private static ThemeNameMap nameResIds = new ThemeNameMap();

	public static String getPluginPackage(String category) {
		if (pluginPackages.containsKey(category)) {
			return pluginPackages.get(category);
		} else {
			return "com.pridetra.android.plugin.onepiececlock";
		}
	}

	public static String getDownloadUrl(String category) {
		if (downloadUrls.containsKey(category)) {
			return downloadUrls.get(category);
		} else {
			return "https://download.example/widget/latest_toolbox.apk";
		}
	}

	public static int getIconId(String category) {
		if (iconIds.containsKey(category)) {
			return iconIds.get(category);
		} else {
			return DrawableIds.icon_onepiece;
		}
	}

	/**
	 * Returns a boxed Integer, unlike getIconId.
	 */
	public static Integer getNameResId(String category) {
		if (nameResIds.containsKey(category)) {
			return nameResIds.get(category);
		} else {
			return ResStrings.theme_onepiece;
		}
	}
}
