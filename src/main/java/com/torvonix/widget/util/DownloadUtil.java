/*
 * Gives the calling thread a Looper when it has none, since calling Looper.prepare a second time
 * would throw.
 */
package com.torvonix.widget.util;

import android.os.Looper;

public final class DownloadUtil {
	/** FileDownloadTask的Handler绑定当前线程的Looper, 没有时先创建 */
	public static void prepare() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}
}
