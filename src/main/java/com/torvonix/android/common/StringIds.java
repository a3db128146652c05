/*
 * Constants holding the app's string resource ids for lock pattern messages: hints for setting and
 * unlocking, a too-short pattern, confirm, saved, mismatch, correct and wrong.
 */
package com.torvonix.android.common;

import com.pridetra.android.narutowallpaper.R;

/**
 * Messages of the lock pattern screen, from the app's R.
 */
public final class StringIds {
    public static final int patternTooShort = R.string.pattern_too_short;
    public static final int confirmPattern = R.string.confirm_pattern;
    public static final int patternSaved = R.string.pattern_saved;
    public static final int patternMismatch = R.string.pattern_mismatch;
    public static final int patternCorrect = R.string.pattern_correct;
    public static final int wrongPattern = R.string.wrong_pattern;
    public static final int setPatternHint = R.string.set_pattern_hint;
    public static final int unlockPatternHint = R.string.unlock_pattern_hint;
}
