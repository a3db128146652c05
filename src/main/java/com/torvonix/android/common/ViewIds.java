package com.torvonix.android.common;

import com.pridetra.android.narutowallpaper.R;

/**
 * View ids of the lock pattern screen, from the app's R.
 */
public final class ViewIds {
    /**
     * View ids the lock pattern screen looks up, resolved against this app's R.
     */
    public static final int messageSwitcher = R.id.message_switcher;
    public static final int lockPatternView = R.id.lock_pattern_view;
    public static final int appIcon = R.id.app_icon;
    public static final int appTitle = R.id.app_title;
}
