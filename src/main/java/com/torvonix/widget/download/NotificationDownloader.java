/*
 * Downloads an item's APK into a folder on external storage and shows its state in one status-bar
 * notification posted under the item's id. start registers the instance in a static map keyed by
 * name plus id, builds the notification and passes itself to a FileDownloadTask as the callback.
 * The task then drives onStarted, onProgress and one of onSuccess, onError or onCancelled. Each
 * terminal callback removes the map entry before redrawing the notification, and get and hasActive
 * read that map.
 */
package com.torvonix.widget.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torvonix.widget.common.DownloadCallback;
import com.torvonix.widget.common.ResIds;
import com.torvonix.widget.common.ResStrings;
import com.torvonix.widget.util.DirectoryUtils;
import com.torvonix.widget.util.DownloadInfo;
import com.torvonix.widget.util.DownloadUtil;
import com.torvonix.widget.util.FileDownloadTask;
import com.torvonix.widget.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class NotificationDownloader implements DownloadCallback {
	public NotificationDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Shared by all instances; it maps name + id strings (name App with id 7 gives App7) to the
	 * running downloader. It uses raw types, so get casts on the way out.
	 */
	private static Map downloads = new HashMap();
	private Context context;
	private DownloadInfo info;
	private long totalSize;
	private FileDownloadTask downloader;
	private Notification notification;
	private int updateCount = 0;
	private String savePath;

	/**
	 * Returns the downloader registered under the name + id key, or null when no download is
	 * registered under it.
	 */
	public static NotificationDownloader get(String downKey) {
		if (downloads.containsKey(downKey)) {
			return (NotificationDownloader) downloads.get(downKey);
		} else {
			return null;
		}
	}

	/**
	 * True while the shared map holds at least one entry; BroadcastDownloader calls it after
	 * unregistering to decide whether to stop its service.
	 */
	public static boolean hasActive() {
		return downloads.size() > 0;
	}

	/**
	 * Builds the target folder from the external storage root plus relativePath, adding a
	 * separator when the root lacks one: /storage/emulated/0 with WidgetDownload gives
	 * /storage/emulated/0/WidgetDownload. It then creates the folder and deletes any earlier file
	 * named after the item with .apk. Because it reads info, start must set info first. Any
	 * exception shows a toast and returns false.
	 */
	private boolean createSavePath(String relativePath) {
		boolean success = true;
		String path = Environment.getExternalStorageDirectory().getPath();
		if (path == null) {
			path = null;
		} else if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		if (relativePath != null) {
			path = path.concat(relativePath);
		}
		savePath = path;
		try {
			DirectoryUtils.createDirectories(savePath);
			FileUtils.deleteRecursively(savePath + File.separatorChar
					+ info.getName() + ".apk");
			success = true;
		} catch (Exception e) {
			success = false;
			Toast.makeText(this.context, ResStrings.storage_error, Toast.LENGTH_LONG)
					.show();
		}
		return success;
	}

	/**
	 * Removes the entry under the same name + id key that start used; a missing key is a no-op.
	 */
	private void unregister() {
		if (downloads.containsKey(info.getName() + info.getId())) {
			downloads.remove(info.getName() + info.getId());
		}
	}

	@Override
	public void onCancelled() {

		// Unregistering first means a subclass that checks hasActive after this call sees only the
		// remaining downloads.
		unregister();

		RemoteViews views = new RemoteViews(context.getPackageName(),
				com.torvonix.widget.common.LayoutIds.download_notification);
		views.setTextViewText(ResIds.title, info.getName());
		views.setImageViewResource(com.torvonix.widget.common.ResIds.icon,
				info.getIcon());
		// Hides the progress block and shows the result block with the cancelled text; the same
		// layout serves every state.
		views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_layout, View.INVISIBLE);
		views.setViewVisibility(com.torvonix.widget.common.ResIds.result_layout,
				View.VISIBLE);
		views.setTextViewText(com.torvonix.widget.common.ResIds.result_title, info.getName());
		views.setTextViewText(com.torvonix.widget.common.ResIds.result_text,
				context.getString(ResStrings.download_cancelled));
		notification.contentView = views;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Empty broadcast intents replace the earlier stop and delete intents, so tapping or
		// swiping the entry no longer sends those actions.
		notification.contentIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(info.getId(), notification);
	}

	@Override
	public void onStarted(long totalLength) {
		// Redraws the notification with its progress bar and wires tap and swipe to the item's
		// stop and delete broadcast actions.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				com.torvonix.widget.common.LayoutIds.download_notification);
		views.setImageViewResource(com.torvonix.widget.common.ResIds.icon,
				info.getIcon());
		views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_bar,
				View.VISIBLE);
		views.setTextViewText(ResIds.title, info.getName());
		notification.contentView = views;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Stored in fields so onProgress can rebuild matching intents; the extras carry the action
		// word, the item name and the push flag.
		stopIntent = new Intent(info.getStopAction());
		stopIntent.putExtra("action", "stop");
		stopIntent.putExtra("name", info.getName());
		stopIntent.putExtra("isPushDown", info.isPushDown());

		// Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent that already
		// exists is reused with these new extras instead of a new one being created.
		notification.contentIntent = PendingIntent.getBroadcast(context, 0,
				stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		deleteIntent = new Intent(info.getDeleteAction());
		deleteIntent.putExtra("action", "del");
		deleteIntent.putExtra("name", info.getName());
		deleteIntent.putExtra("isPushDown", info.isPushDown());
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
				deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(info.getId(), notification);
		// Saved after the notification is posted; onProgress divides by it, so progress calls must
		// come after this one.
		this.totalSize = totalLength;
	}

	private Intent stopIntent;
	private Intent deleteIntent;

	/**
	 * A second start for a name + id already in the map only shows a toast. Otherwise it posts the
	 * notification, prepares the save path, starts the download task with this as callback and
	 * registers the instance. If the save path fails, nothing is registered and no download
	 * starts.
	 */
	public void start(DownloadInfo ainfo) {
		// Set before the duplicate check because createSavePath and every callback read it.
		this.info = ainfo;
		if (downloads.containsKey(info.getName() + info.getId())) {
			Toast.makeText(this.context,
					this.context.getString(ResStrings.already_downloading), Toast.LENGTH_SHORT)
					.show();
		} else {
			notification = new Notification();
			notification.icon = info.getIcon();
			notification.tickerText = info.getName();
			notification.contentIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (createSavePath("WidgetDownload")) {
				RemoteViews views = new RemoteViews(context.getPackageName(),
						com.torvonix.widget.common.LayoutIds.download_notification);
				views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_bar,
						View.VISIBLE);
				views.setTextViewText(ResIds.title, info.getName());
				notification.contentView = views;
				((NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(info.getId(), notification);

				DownloadUtil.prepare();

				downloader = new FileDownloadTask();
				downloader.startDownload(info.getUrl(), savePath, info.getName() + ".apk",
						this);

				Toast.makeText(
						this.context,
						this.context.getString(ResStrings.download_started),
						Toast.LENGTH_SHORT).show();

				// Registered after the task exists, so a caller that finds this instance through
				// get can cancel it.
				downloads.put(info.getName() + info.getId(), this);
			}
		}
	}

	@Override
	public void onError(Exception ex) {

		// Besides the toast, this swaps the progress block for the result block showing the failed
		// text.
		unregister();
		Toast.makeText(context, context.getString(ResStrings.download_failed),
				Toast.LENGTH_SHORT).show();

		RemoteViews views = new RemoteViews(context.getPackageName(),
				com.torvonix.widget.common.LayoutIds.download_notification);
		views.setImageViewResource(com.torvonix.widget.common.ResIds.icon,
				info.getIcon());
		views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_layout, View.INVISIBLE);
		views.setViewVisibility(com.torvonix.widget.common.ResIds.result_layout,
				View.VISIBLE);
		views.setTextViewText(com.torvonix.widget.common.ResIds.result_title, info.getName());
		views.setTextViewText(com.torvonix.widget.common.ResIds.result_text,
				context.getString(ResStrings.download_failed));
		notification.contentView = views;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(info.getId(), notification);
	}

	@Override
	public void onSuccess(String path) {
		// A success with no file on disk becomes onError with a FileNotFoundException, which a
		// subclass override of onError also receives.
		if (!new File(path).exists()) {
			onError(new FileNotFoundException());
		} else {
			unregister();
			Toast.makeText(this.context,
					this.context.getString(ResStrings.download_complete),
					Toast.LENGTH_SHORT).show();

			RemoteViews views = new RemoteViews(context.getPackageName(),
					com.torvonix.widget.common.LayoutIds.download_notification);
			views.setImageViewResource(com.torvonix.widget.common.ResIds.icon,
					info.getIcon());
			views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_layout,
					View.INVISIBLE);
			views.setViewVisibility(com.torvonix.widget.common.ResIds.result_layout,
					View.VISIBLE);
			views.setTextViewText(com.torvonix.widget.common.ResIds.result_title,
					info.getName());
			views.setTextViewText(com.torvonix.widget.common.ResIds.result_text, this.context
					.getString(ResStrings.download_complete));
			notification.contentView = views;

			Intent intent = new Intent(Intent.ACTION_VIEW);

			// Lets the startActivity call below work from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://" + path);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");

			notification.contentIntent = PendingIntent.getActivity(context, 0,
					intent, 403701760);

			notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(info.getId(), notification);

			// Once the completed notification is posted, the installer opens at once; tapping the
			// notification fires the same intent again.
			context.startActivity(intent);
		}
	}

	@Override
	public void onProgress(long value) {

		// refresh the notification only on every 100th progress callback
		if (updateCount++ % 100 == 0) {
			// updateCount starts at 0 and increments after the test, so redraws happen on calls 1,
			// 101, 201 and so on. Long division truncates: 2,500 of 10,000 gives 25.
			double percent = 100L * value / totalSize;
			RemoteViews views = new RemoteViews(context.getPackageName(),
					com.torvonix.widget.common.LayoutIds.download_notification);
			views.setViewVisibility(com.torvonix.widget.common.ResIds.progress_layout,
					View.VISIBLE);
			views.setViewVisibility(com.torvonix.widget.common.ResIds.result_layout, View.INVISIBLE);
			views.setTextViewText(com.torvonix.widget.common.ResIds.progress_text,
					((int) percent) + "%");
			views.setImageViewResource(
					com.torvonix.widget.common.ResIds.icon, info.getIcon());
			views.setTextViewText(com.torvonix.widget.common.ResIds.title,
					info.getName());
			// The bar takes the raw byte counts, cast to int, as its max and progress.
			views.setProgressBar(com.torvonix.widget.common.ResIds.progress_bar,
					(int) totalSize, (int) value, false);
			notification.contentView = views;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// Rebuilt on each redraw with the same extras onStarted set.
			stopIntent = new Intent(info.getStopAction());
			stopIntent.putExtra("action", "stop");
			stopIntent.putExtra("name", info.getName());
			stopIntent.putExtra("isPushDown", info.isPushDown());
			notification.contentIntent = PendingIntent.getBroadcast(context, 0,
					stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			deleteIntent = new Intent(info.getDeleteAction());
			deleteIntent.putExtra("action", "del");
			deleteIntent.putExtra("name", info.getName());
			deleteIntent.putExtra("isPushDown", info.isPushDown());
			notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
					deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(info.getId(), notification);
		}
	}

	/**
	 * Does nothing when start never created the task, as after a duplicate start or a failed save
	 * path.
	 */
	public final void cancel() {
		if (this.downloader != null) {
			this.downloader.cancelDownload();
		}
	}
}
