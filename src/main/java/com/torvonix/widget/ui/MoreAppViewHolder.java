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

	private MoreAppViewHolder(MoreAppsAdapter adapter) {
		this.adapter = adapter;
	}

	MoreAppViewHolder(MoreAppsAdapter adapter, byte marker) {
		this(adapter);
	}

	final MoreAppsAdapter adapter;
}
