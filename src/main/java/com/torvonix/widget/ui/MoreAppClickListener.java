/*
 * Handles a tap on one row of the more-apps list. If the row's app is already installed, it only
 * shows a toast with the app's title. Otherwise it picks a download URL from the list kind and row
 * position and starts DownService with the URL, title, icon id, notification id and per-row stop
 * and delete action strings. The adapter supplies the context, list kind, category and tool URLs,
 * and the installed flag is fixed when the adapter binds the row.
 */
package com.torvonix.widget.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvonix.widget.common.DownService;
import com.torvonix.widget.common.ResStrings;

final class MoreAppClickListener implements View.OnClickListener {
	final MoreAppsAdapter adapter;
	final int position;
	final boolean installed;

	MoreAppClickListener(MoreAppsAdapter adapter, int position,
			boolean installed){
		this.adapter = adapter;
		this.position = position;
		this.installed = installed;
	}

	@Override
	public final void onClick(View v) {
		// The row title read from the adapter serves both as the toast text and as apkName for the
		// service.
		String apkName = adapter.getTitle(adapter.isSpecial, position);
		if(installed) {
			//如果此插件已经在设备中则会toast提示已安装某某插件
			Toast.makeText(adapter.context, adapter.context.getString(ResStrings.toast_already_installed,
					apkName), Toast.LENGTH_SHORT).show();
		} else {
			String url = null;
			final boolean isSpecial = adapter.isSpecial;
			// Special positions 0 to 5 map to fixed URLs, and any other position leaves url null,
			// which is still put into the intent.
			if(isSpecial) {
				switch (position) {
				case 0:
					url = "https://download.appmaker.example/widget/hzwang_latest_toolscite.apk";
					break;
				case 1:
					url = "https://download.appmaker.example/widget/naruto_latest_toolscite.apk";
					break;
				case 2:
					url = "https://download.appmaker.example/widget/data_latest_toolscite.apk";
					break;
				case 3:
					url = "https://download.appmaker.example/widget/sexygoddess_latest_toolscite.apk";
					break;
				case 4:
					url = "https://download.appmaker.example/widget/star_latest_toolscite.apk";
					break;
				case 5:
					url = "https://download.appmaker.example/widget/led_latest_toolscite.apk";
					break;
				default:
					break;
				}
			} else {
				//工具列表的下载地址由构造参数传入
				switch (position) {
				case 0:
					url = adapter.urlClock;
					break;
				case 1:
					url = adapter.urlBox;
					break;
				case 2:
					url = adapter.urlCalendar;
					break;
				default:
					break;
				}
			}

			//获取插件图标的id号
			int iconId = adapter.getIconId(isSpecial, position);

			//特殊标签下的通知id为(position+1)*155
			//工具标签下的通知id为(position+2)*515
			final int notificationId = isSpecial ? (position+1)*155 : (position+2)*515;
			//传给下载服务的暂停action
			final String stop = "com.zd.android.action.stop" + apkName + (notificationId);
			//传给下载服务的删除action
			final String del = "com.zd.android.action.delete" + apkName + (notificationId);
			// Example: special position 2 gives notification id (2+1)*155 = 465, and tool position
			// 1 gives (1+2)*515 = 1545. Special positions 0–5 give 155 to 930 and tool positions
			// 0–2 give 1030 to 2060, so these rows never share an id, and the stop and delete
			// actions append the title and id.
			Intent down = new Intent(adapter.context,DownService.class);
			down.putExtra("url", url);
			down.putExtra("apkName", apkName);
			down.putExtra("iconId", iconId);
			down.putExtra("stop", stop);
			down.putExtra("del", del);
			down.putExtra("notificationId", notificationId);
			down.putExtra("index", position);
			down.putExtra("category", adapter.category);
			down.putExtra("isSpecialListview", isSpecial);
			adapter.context.startService(down);
			//插件未安装时启动后台下载服务
		}
	}

}
