package com.torvonix.widget.common;

import java.util.HashMap;

final class WidgetUrls extends HashMap<String, String>
{
    public WidgetUrls()
    {
        put("onepiece", "http://downloads.example/widget/hzwang_latest_toolscite.apk");
        put("naruto", "http://downloads.example/widget/naruto_latest_toolscite.apk");
        put("dota", "http://downloads.example/widget/data_latest_toolscite.apk");
        put("sexygoddess", "http://downloads.example/widget/sexygoddess_latest_toolscite.apk");
        put("led", "http://downloads.example/widget/led_latest_toolscite.apk");
        put("star", "http://downloads.example/widget/star_latest_toolscite.apk");
    }
}
