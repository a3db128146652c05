/*
 * Exposes the default JVM locale as a string, refreshed when the singleton is first built and on
 * every isChinese call. getLocale returns the last cached value, which is empty until then.
 */
package com.torvonix.android.common.config;

import java.util.Locale;

public final class LocaleHelper {
    
    private static LocaleHelper instance;
    
    private static float density = -1;
    private static int defaultWidth = 320;
    private static int defaultHeight = 480;
    public static String locale = "";
    
    private LocaleHelper() {
        updateLocale();
    }
    
    public synchronized static LocaleHelper getInstance() {
        if (instance == null) {
            instance = new LocaleHelper();
        }
        return instance;
    }
    
    public static String getLocale() {
        return locale;
    }
    
    public static boolean isChinese() {
        updateLocale();
        // Exact match only, so "zh_TW" or "zh_HK" returns false.
        return locale.equals("zh") || locale.equals("zh_CN");
    }
    
    private static void updateLocale() {
        Locale loc = Locale.getDefault();
        locale = loc.toString();
    }
}
