/*
 * A HashMap from the six category keys to their theme name string resources, read by
 * PluginLookup.getNameResId with onepiece as the fallback.
 */
package com.torvonix.widget.common;

import java.util.HashMap;

final class ThemeNameMap extends HashMap<String, Integer> {
	public ThemeNameMap() {
		put("onepiece", ResStrings.theme_onepiece);
		put("naruto", ResStrings.theme_naruto);
		put("dota", ResStrings.theme_dota);
		put("sexygoddess", ResStrings.theme_sexygoddess);
		put("led", ResStrings.theme_led);
		put("star", ResStrings.theme_star);
	}
}
