/*
 * Process-wide singleton that forwards disable and restore requests to one ElectronBeamController,
 * built from this manager and the application context.
 */
package com.torvonix.android.common.util;

import android.content.Context;

/**
 * 输入期间暂停屏幕开关动画(electron beam), 之后恢复
 */
public final class ScreenAnimationManager {
    private static ScreenAnimationManager instance;
    private final ElectronBeamController controller;

    private ScreenAnimationManager(Context context) {
        controller = new ElectronBeamController(this, context);
    }

    public static synchronized ScreenAnimationManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the first caller's activity is not held;
            // later calls ignore their context and get the same instance.
            instance = new ScreenAnimationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void disableAnimation() {
        controller.suspend();
    }

    public void restoreAnimation() {
        controller.restore();
    }
}
