package com.torvonix.android.common.update;

/**
 * 应用更新监听器.
 */
public interface UpdateListener {
}
