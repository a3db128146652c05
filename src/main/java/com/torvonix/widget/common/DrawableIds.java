/*
 * Constants giving this app's drawable ids under other names.
 */
package com.torvonix.widget.common;

import com.pridetra.android.narutowallpaper.R;

public final class DrawableIds {
	public static final int appIcon = R.drawable.icon;
	/**
	 * appIcon and notification_icon share R.drawable.icon, and downloadingIcon repeats
	 * ic_downloading, so each pair resolves to the same image.
	 */
	public static final int notification_icon = R.drawable.icon;
	/**
	 * The six list icons map in order to more_list_icon_0 through _5, the same suffixes as the
	 * matching theme names in ResStrings.
	 */
	public static final int icon_onepiece = R.drawable.more_list_icon_0;
	public static final int icon_naruto = R.drawable.more_list_icon_1;
	public static final int icon_dota = R.drawable.more_list_icon_2;
	public static final int icon_sexygoddess = R.drawable.more_list_icon_3;
	public static final int icon_star = R.drawable.more_list_icon_4;
	public static final int icon_led = R.drawable.more_list_icon_5;
	public static final int ic_installed = R.drawable.ic_installed;
	public static final int ic_download = R.drawable.ic_download;
	public static final int ic_downloading = R.drawable.ic_downloading;
	public static final int downloadingIcon = R.drawable.ic_downloading;
}
