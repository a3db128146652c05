/*
 * A HashMap from channel id strings to display names; key "0" is ChannelHelper's fallback for
 * unknown ids.
 */
package com.torvonix.widget.util;

import java.util.HashMap;

final class ChannelNameMap extends HashMap<String, String> {
	public ChannelNameMap() {
		put("1010000016", "Not GP");
		put("3010000001", "Google Market");
		put("1010000018", "小工具推荐页面");
		put("1020000001", "测试通道");
		put("0", "未知渠道");
	}
}
