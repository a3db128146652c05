/*
 * Holds the six views of one list row so the adapter can get them back through the row view's tag.
 */
package com.torvonix.widget.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MoreAppViewHolder {
	ImageView icon;
	TextView title;
	TextView summary;
	ImageView statusIcon;
	TextView statusText;
	LinearLayout clickArea;

	MoreAppViewHolder(MoreAppsAdapter adapter) {
		this.adapter = adapter;
	}

	final MoreAppsAdapter adapter;
}
