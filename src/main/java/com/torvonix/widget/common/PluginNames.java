/*
 * Gives a display name for a plugin index from 0 to 5, or, when isPlugin is false, for a sample
 * widget index from 0 to 2.
 */
package com.torvonix.widget.common;

public class PluginNames {

    public static String getPluginName(boolean isPlugin, int pluginIndex) {

        if (isPlugin) {
            switch (pluginIndex) {
                case 0:
                	return "海贼王插件";
                case 1:
                	return "火影插件";
                case 2:
                	return "DotA插件";
                case 3:
                	return "星空插件";
                case 4:
                	return "电子时钟插件";
                case 5:
                	return "宅男女神插件";
            }
        } else {
            switch (pluginIndex) {
                case 0:
                	return "示例闹钟";
                case 1:
                	return "示例工具箱";
                case 2:
                	return "示例日历";
            }
        }
        // Any index outside those ranges, negatives included, leaves the switch and gets null.
        return null;
    }
}
