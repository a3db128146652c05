package com.torvonix.android.common.widget;

/**
 * LockPatternView的显示方式
 */
public enum DisplayMode {
    /** 正常显示输入 */
    Correct,
    /** 以错误的颜色显示输入 */
    Wrong
}
