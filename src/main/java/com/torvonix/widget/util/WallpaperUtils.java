/*
 * Sets the system wallpaper from one of this app's drawables, found by its resource name.
 */
package com.torvonix.widget.util;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.IOException;

public final class WallpaperUtils {
	public static void setWallpaperFromResource(Context context, String name) throws IOException {
		WallpaperManager wm = WallpaperManager.getInstance(context);
		// getIdentifier returns 0 when no drawable has that name.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

		wm.setResource(id);
	}
}
