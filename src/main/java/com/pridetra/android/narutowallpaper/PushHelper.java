/*
 * Starts the push machinery and the background tick service. One handler list, holding a
 * NotificationPush, a DialogPushNotification and a DialogPushHandler in that order, goes to
 * PushStarter.start and is also wrapped in PushParams as the PushService start extra. TickService
 * is started last.
 */
package com.pridetra.android.narutowallpaper;

import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.push.PushParams;
import com.torvonix.android.common.push.PushService;
import com.torvonix.android.common.push.PushStarter;
import com.torvonix.widget.common.push.DialogPushHandler;
import com.torvonix.widget.common.push.DialogPushNotification;
import com.torvonix.widget.common.push.NotificationPush;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动推送: 当场拉取一次, 再按计划每小时拉取
 */
public final class PushHelper {

	public static void startPush(Context context) {
		List handlers = new ArrayList();
		handlers.add(new NotificationPush());
		handlers.add(new DialogPushNotification());
		handlers.add(new DialogPushHandler());

		PushStarter.start(context, handlers);

		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("extra_intent_push_params", new PushParams(handlers));
		context.startService(intent);

		context.startService(new Intent(context, TickService.class));
	}
}
