/*
 * Reads the "downkey" and "messge" extras from the launching intent, keeps the first in downKey,
 * and shows a StopDownDialog with the second as its message and localized title and button texts.
 */
package com.pridetra.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pridetra.android.narutowallpaper.R;

public class DialogStopDown extends Activity {

	String downKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_stopdown);

		downKey = getIntent().getStringExtra("downkey");
		
		new StopDownDialog(this, this, getString(R.string.dialogtip_title_down), getIntent().getStringExtra("messge"),
				getString(R.string.stopdown_btn_positive), getString(R.string.stopdown_btn_negative)).show();
	}


}
