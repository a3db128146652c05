package com.pridetra.android.ui;

import android.content.Intent;
import android.view.View;

import com.pridetra.android.narutowallpaper.StatsReporter;
import com.torvonix.widget.util.WallpaperUtils;

import java.io.IOException;

/**
 * Click listener that applies the selected wallpaper.
 */

final class ApplyWallClickListener implements View.OnClickListener {

	/** The activity. */
	final WallViewActivity activity;

	/**
	 * Instantiates a new apply wall click listener.
	 * @param viewactivity the viewactivity
	 */
	ApplyWallClickListener(WallViewActivity viewactivity ) {
		activity = viewactivity;
	}

	@Override
	public final void onClick(View view) {
		// Logged before applying, so the use is counted even if setting the wallpaper fails.
		StatsReporter.logWallpaperUse(activity.selectIndex);

		try {
			// Resource names are one-based while selectIndex is zero-based.
			String wallName = "wall" + (activity.selectIndex + 1);
			WallpaperUtils.setWallpaperFromResource(activity, wallName);

			// 正确设置后退出
			activity.finish();

			// 壁纸应用后返回主屏
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// Needed to start the home screen as its own task after this activity has finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(intent);
		} catch (IOException e) {
			// On failure the activity stays open and no home screen is launched.
			e.printStackTrace();
		}
	}

}
