package com.pridetra.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that opens the wallpaper viewer at the current index.
 */
final class OpenViewerClickListener implements View.OnClickListener {

	/** The activity. */
	final WallpaperActivity activity;

	/**
	 * Instantiates a new open viewer click listener.
	 * @param wallpaperactivity the wallpaperactivity
	 */
	OpenViewerClickListener(WallpaperActivity wallpaperactivity ) {
		activity = wallpaperactivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, WallViewActivity.class);
	
        // Passes the zero-based position under the key "mSelectIndex" for the viewer to open at.
        intent.putExtra("mSelectIndex", activity.currentIndex);
    	
		activity.startActivity(intent);
		
	}
	

}
