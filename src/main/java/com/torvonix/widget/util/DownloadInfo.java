/*
 * Holder of one download's settings: url, display name, icon resource, the stop and delete action
 * strings, an int id and a flag for downloads started from a push. Every field is set only in the
 * constructor and read through its getter.
 */
package com.torvonix.widget.util;

public final class DownloadInfo {
	private String url;
	private String name;
	private int icon;
	private String stopAction;
	private String deleteAction;
	private int id;
	private boolean pushDown;

	public DownloadInfo(String url, String name, int icon, String stopAction,
			String deleteAction, int id, boolean pushDown) {
		this.url = url;
		this.name = name;
		this.icon = icon;
		this.stopAction = stopAction;
		this.deleteAction = deleteAction;
		this.id = id;
		this.pushDown = pushDown;
	}

	public final String getUrl() {
		return url;
	}

	public final String getName() {
		return name;
	}

	public final int getIcon() {
		return icon;
	}

	public final String getStopAction() {
		return stopAction;
	}

	public final String getDeleteAction() {
		return deleteAction;
	}

	public final int getId() {
		return id;
	}

	public final boolean isPushDown() {
		return pushDown;
	}
}
