/*
 * Turns off the system's screen-on and screen-off animation settings and puts them back later.
 * suspend records both values and writes 0 to each positive one. restore writes back only saved
 * positive values, so it must follow suspend. If the "on" setting is missing, the exception is
 * swallowed and the "off" read is skipped, leaving its earlier value.
 */
package com.torvonix.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

final class ElectronBeamController {
    final ScreenAnimationManager manager;
    private Context context;
    private int savedOnValue;
    private int savedOffValue;
    
    public ElectronBeamController(ScreenAnimationManager manager, Context context) {
        this.manager = manager;
        savedOnValue = -1;
        savedOffValue = -1;
        this.context = context;
    }

    public void suspend() {
        ContentResolver resolver = context.getContentResolver();
        try {
            savedOnValue = Settings.System.getInt(resolver, "electron_beam_animation_on");
            savedOffValue = Settings.System.getInt(resolver, "electron_beam_animation_off");
        } catch (Settings.SettingNotFoundException e) {
        }
        // Zero or missing values are left untouched, and restore skips them too.
        if (savedOffValue > 0) {
            Settings.System.putInt(resolver, "electron_beam_animation_off", 0);
        }
        if (savedOnValue > 0) {
            Settings.System.putInt(resolver, "electron_beam_animation_on", 0);
        }
    }
    
    public void restore() {
        ContentResolver resolver = context.getContentResolver();
        if (savedOnValue > 0) {
            Settings.System.putInt(resolver, "electron_beam_animation_on", savedOnValue);
        }
        if (savedOffValue > 0) {
            Settings.System.putInt(resolver, "electron_beam_animation_off", savedOffValue);
        }
    }
}
