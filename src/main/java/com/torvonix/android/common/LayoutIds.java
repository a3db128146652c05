package com.torvonix.android.common;

import com.pridetra.android.narutowallpaper.R;

/**
 * Layouts of the lock pattern screen, from the app's R.
 */
public final class LayoutIds {
    /**
     * Binds the library's layout names to this app's R.
     */
    public static final int lockPatternActivity = R.layout.lock_pattern;
    public static final int messageText = R.layout.message_text;
}
