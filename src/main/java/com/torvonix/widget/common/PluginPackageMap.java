/*
 * A HashMap filled at construction with the six category keys and their plugin package names;
 * PluginLookup reads it and uses the onepiece package when a key is missing.
 */
package com.torvonix.widget.common;

import java.util.HashMap;

final class PluginPackageMap extends HashMap<String, String> {
	public PluginPackageMap() {
		put("onepiece", "com.pridetra.android.plugin.onepiececlock");
		put("naruto", "com.pridetra.android.plugin.narutoclock");
		put("dota", "com.pridetra.android.plugin.dotaclock");
		put("sexygoddess", "com.devmobileapplication.android.plugin.sexgirlclock");
		put("led", "com.pridetra.android.plugin.ledclock");
		put("star", "com.pridetra.android.plugin.starclock");
	}
}
