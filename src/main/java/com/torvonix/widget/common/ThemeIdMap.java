/*
 * A HashMap from the six category keys to their icon drawable ids, read by PluginLookup.getIconId
 * with onepiece as the fallback.
 */
package com.torvonix.widget.common;

import java.util.HashMap;

final class ThemeIdMap extends HashMap<String, Integer> {
	public ThemeIdMap() {
		put("onepiece", DrawableIds.icon_onepiece);
		put("naruto", DrawableIds.icon_naruto);
		put("dota", DrawableIds.icon_dota);
		put("sexygoddess", DrawableIds.icon_sexygoddess);
		put("led", DrawableIds.icon_led);
		put("star", DrawableIds.icon_star);
	}
}
