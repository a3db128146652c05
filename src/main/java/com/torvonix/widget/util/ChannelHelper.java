/*
 * Reads the channel_id string resource and maps it to a channel display name through
 * ChannelNameMap; an id that is not in the map gets the name stored under "0".
 */
package com.torvonix.widget.util;

import android.content.Context;

import com.torvonix.widget.common.ResStrings;

public final class ChannelHelper {
	private static ChannelNameMap channelNames = new ChannelNameMap();

	public static String getChannelName(Context context) {
		String channelId = context.getString(ResStrings.channel_id);

		if (channelNames.containsKey(channelId)) {
			return lookupChannelName(channelId);
		}
		return lookupChannelName("0");
	}

	private static String lookupChannelName(String channelId) {
		return channelNames.get(channelId);
	}

	/**
	 * Returns the raw resource value without checking it against the map.
	 */
	public static String getChannelId(Context context) {
		return context.getString(ResStrings.channel_id);
	}
}
