/*
 * Click listener for MainActivity's main button; it holds the activity, and its onClick has an
 * empty body.
 */
package com.torvonix.widget.common;

import android.view.View;

final class MainActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainActivityClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {

	}
}
