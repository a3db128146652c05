/*
 * Maps short category keys to APK download addresses. The constructor adds all six pairs, so each
 * new instance starts with six entries. Callers can still add or overwrite entries through the
 * inherited map methods.
 */
package com.torvonix.widget.common;

import java.util.HashMap;

final class WidgetUrls extends HashMap<String, String>
{
    public WidgetUrls()
    {
        put("onepiece", "https://downloads.example/widget/hzwang_latest_toolscite.apk");
        put("naruto", "https://downloads.example/widget/naruto_latest_toolscite.apk");
        put("dota", "https://downloads.example/widget/data_latest_toolscite.apk");
        put("sexygoddess", "https://downloads.example/widget/sexygoddess_latest_toolscite.apk");
        put("led", "https://downloads.example/widget/led_latest_toolscite.apk");
        put("star", "https://downloads.example/widget/star_latest_toolscite.apk");
    }
}
