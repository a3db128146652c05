/*
 * Receives a download's percent, its list index and which list holds it.
 */
package com.torvonix.widget.download;

public interface ProgressCallback {
	public void onProgress(double percent, int index, boolean isSpecialList);
}
