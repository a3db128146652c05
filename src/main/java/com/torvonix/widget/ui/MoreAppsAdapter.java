/*
 * Feeds a list of apps of one of two kinds, special plugins or tools, chosen by isSpecial. Each
 * row's icon, title and summary are looked up by a resource name built from a kind prefix and the
 * position. The install state comes from a fixed package name per position, and a stored download
 * status from DownloadPrefs can override the label and icon. A MoreAppClickListener carrying the
 * computed installed flag is attached to each row.
 */
package com.torvonix.widget.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.widget.common.DrawableIds;
import com.torvonix.widget.common.LayoutIds;
import com.torvonix.widget.common.ResIds;
import com.torvonix.widget.common.ResStrings;
import com.torvonix.widget.download.DownloadPrefs;
import com.torvonix.widget.util.VersionInfo;

final class MoreAppsAdapter extends BaseAdapter {

	private int count;
	private LayoutInflater inflater = null;
	Context context = null;
	String category;
	boolean isSpecial;
	String urlClock;
	String urlBox;
	String urlCalendar;
	final NoScrollListview listView;

	public MoreAppsAdapter(NoScrollListview listview, Context context,
			boolean isSpecial, String category, String urlClock,
			String urlBox, String urlCalendar, int count) {
		this.listView = listview;
		// The application context is stored instead of the one passed in, and the click listener
		// also uses it for its toast and for starting DownService.
		this.context = context.getApplicationContext();
		this.isSpecial = isSpecial;
		this.category = category;
		this.urlClock = urlClock;
		this.urlBox = urlBox;
		this.urlCalendar = urlCalendar;
		this.count = count;
	}

	/** 按顺序返回listview中item图标的资源id */
	final int getIconId(boolean isSpecial, int position) {
		// Builds the drawable name from a prefix and the position: special position 3 looks up
		// more_list_icon_3, and tool position 3 looks up more_util_icon_3. getIdentifier returns 0
		// when no such resource exists.
		return (isSpecial ? context.getResources().getIdentifier(
				"more_list_icon_" + position, "drawable",
				context.getPackageName()) : context.getResources()
				.getIdentifier("more_util_icon_" + position, "drawable",
						context.getPackageName()));
	}

	/** 按顺序返回listview中item的标题内容 */
	final String getTitle(boolean isSpecial, int position) {
		// Uses the same naming scheme with string resources, more_list_name_N or more_util_name_N,
		// and the click listener reuses the result as the apk name.
		if (isSpecial) {
			int idResult = context.getResources().getIdentifier(
					"more_list_name_" + position, "string",
					context.getPackageName());
			return context.getString(idResult);
		} else {
			int idResult = context.getResources().getIdentifier(
					"more_util_name_" + position, "string",
					context.getPackageName());
			return context.getString(idResult);
		}

	}

	@Override
	public final int getCount() {
		// The row count is fixed by the constructor and is not derived from the URL or package
		// tables.
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Items carry no data of their own, so the position serves as both the item and its id.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The holder is filled only when a new row is inflated, and for a recycled row it is
		// replaced by the one stored in the view's tag.
		MoreAppViewHolder holder = new MoreAppViewHolder(this);
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(LayoutIds.more_app_item, null);
			holder.icon = (ImageView) convertView.findViewById(ResIds.more_app_icon);
			holder.title = (TextView) convertView.findViewById(ResIds.more_app_title);
			holder.summary = (TextView) convertView.findViewById(ResIds.more_app_summary);
			holder.statusIcon = (ImageView) convertView.findViewById(ResIds.more_app_status_icon);
			holder.statusText = (TextView) convertView.findViewById(ResIds.more_app_status_text);
			holder.clickArea = (LinearLayout) convertView.findViewById(ResIds.more_app_click_area);
			convertView.setTag(holder);
		} else {
			holder = (MoreAppViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(getIconId(isSpecial, position));

		holder.title.setText(getTitle(isSpecial, position));

		// The summary follows the same scheme with more_list_info_N or more_util_info_N.
		holder.summary
				.setText(isSpecial ? (context.getString(context.getResources()
						.getIdentifier("more_list_info_" + position, "string",
								context.getPackageName()))) : (context.getString(context
						.getResources()
						.getIdentifier("more_util_info_" + position, "string",
								context.getPackageName()))));

		// The package name for each position decides the installed flag, and a position without a
		// case leaves packageName null when it is passed to isPackageAvailable.
		String packageName = null;
		if (isSpecial) {
			switch (position) {
			case 0:
				packageName = "com.pridetra.android.plugin.onepiececlock";
				break;
			case 1:
				packageName = "com.pridetra.android.plugin.narutoclock";
				break;
			case 2:
				packageName = "com.pridetra.android.plugin.dotaclock";
				break;
			case 3:
				packageName = "com.devmobileapplication.android.plugin.sexgirlclock";
				break;
			case 4:
				packageName = "com.pridetra.android.plugin.starclock";
				break;
			case 5:
				packageName = "com.pridetra.android.plugin.ledclock";
				break;
			default:
				break;
			}
		} else {
			switch (position) {
			case 0:
				packageName = "com.torvonix.android.zdclock";
				break;
			case 1:
				packageName = "com.torvonix.android.toolbox";
				break;
			case 2:
				packageName = "com.torvonix.android.zdcalendar";
				break;
			default:
				break;
			}
		}
		final boolean installed = VersionInfo.isPackageAvailable(context,
				packageName);
		if (installed) {
			holder.statusIcon.setImageResource(DrawableIds.ic_installed);
			holder.statusText.setText(context
					.getString(ResStrings.status_installed));
		} else {
			holder.statusIcon.setImageResource(DrawableIds.ic_download);
			holder.statusText.setText(context
					.getString(ResStrings.status_download));
		}

		// This check runs after the installed state is set, so a stored status of 0 replaces
		// either label and icon with the downloading ones.
		if (isSpecial) {
			if (DownloadPrefs.getInstance(context).getSpecialStatus(
					position) == 0) {
				holder.statusText.setText(context
						.getString(ResStrings.status_downloading));
				holder.statusIcon.setImageResource(DrawableIds.ic_downloading);
			}
		} else {
			if (DownloadPrefs.getInstance(context)
					.getUtilStatus(position) == 0) {
				holder.statusText.setText(context
						.getString(ResStrings.status_downloading));
				holder.statusIcon.setImageResource(DrawableIds.ic_downloading);
			}
		}

		// A new listener is made on each bind so that it captures this row's position and
		// installed flag.
		holder.clickArea
				.setOnClickListener(new MoreAppClickListener(this,position, installed));
		return convertView;
	}

}
