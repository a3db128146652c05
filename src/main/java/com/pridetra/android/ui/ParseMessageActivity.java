/*
 * Reads a push payload as JSON from the "com.parse.Data" extra, keeps its title, alert and url,
 * and shows them in a non-cancelable dialog whose button and key events go to
 * PositiveClickListener and BackKeyListener. startDownload hands the stored url and title to
 * DownService. onStart and onStop open and close a Flurry session around the visible lifetime, and
 * onStart also logs a push click event.
 */
package com.pridetra.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.pridetra.android.narutowallpaper.R;
import com.pridetra.android.narutowallpaper.StatsReporter;
import com.torvonix.widget.common.DownService;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送打开界面
 * 
 */
public class ParseMessageActivity extends Activity {
	
	String title;
	private String alert;
	String url;

	// Starts the download service for the pushed url, using a time-based notification id
	static void startDownload(ParseMessageActivity activity) {
		Calendar calendar = Calendar.getInstance();
		// The id is year + hour * 60 + minute, so at 10:30 it is the year plus 630 and it changes
		// with each minute of the day.
		int base = calendar.get(Calendar.YEAR) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
		int notificationId = calendar.get(Calendar.MINUTE) + base;
		Intent intent = new Intent(activity, DownService.class);
		intent.putExtra("url", activity.url);
		intent.putExtra("apkName", activity.title);
		intent.putExtra("iconId", R.drawable.icon_parse);
		// The stop and delete keys append the title and id so that each download gets its own
		// keys.
		intent.putExtra("stop", "stop" + activity.title + notificationId);
		intent.putExtra("del", "delete" + activity.title + notificationId);
		intent.putExtra("notificationId", notificationId);
		intent.putExtra("index", -1);
		intent.putExtra("category", "narutowall");
		activity.startService(intent);
		StatsReporter.logEvent("推送", "推送转化率", "推送下载");
		Log.v("ParseMessage", "推送  推送转化率  推送下载");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.parse);

		// 获取附加数据
		String data = getIntent().getExtras().getString(
				"com.parse.Data");

		// A malformed payload, or one missing any of the three keys, ends the activity before a
		// dialog is built, and the return keeps onCreate from going on with unset fields.
		try {
			JSONObject jsonObjectData = new JSONObject(data);

			title = jsonObjectData.getString("title");
			alert = jsonObjectData.getString("alert");
			url = jsonObjectData.getString("url");

		} catch (JSONException e) {
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(alert + "\n" + getString(R.string.parse_message));
		builder.setTitle(title);
		builder.setOnKeyListener(keyListener);
		builder.setPositiveButton(getString(R.string.parse_btn), positiveListener);
		
	
		builder.setCancelable(false);// 不响应返回键
		builder.create().show();

	}
	

	/**
	 * These field initializers run at construction, before onCreate, so both listeners already
	 * exist when the builder registers them.
	 */
	private DialogInterface.OnClickListener positiveListener = new PositiveClickListener(
			ParseMessageActivity.this);
	
	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(ParseMessageActivity.this);


	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		//推送按钮点击事件
		StatsReporter.logEvent("推送", "推送转化率", "推送点击");
	}


	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	

}
