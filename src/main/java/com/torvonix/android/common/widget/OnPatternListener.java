package com.torvonix.android.common.widget;

import java.util.List;

/**
 * LockPatternView的输入回调
 */
public interface OnPatternListener {

    /** 开始输入 */
    public void onPatternStart();

    /** 上一次的输入被清除 */
    public void onPatternCleared();

    /**
     * 输入完成
     *
     * @param pattern 依次经过的点(0-8)
     */
    public void onPatternDetected(List pattern);
}
