/*
 * Decides when push payloads are fetched and which handlers receive them. schedule starts
 * process-wide timers and fetchNow starts one-off threads; both call PushFetcher.fetch and then
 * dispatch, which passes the JSON to every handler of the matching type. For any sid other than
 * 1001, only the message endpoint is polled and the payload's style picks the handler. For sid
 * 1001, nothing runs unless LocaleHelper.isChinese is true, and the endpoint picks the handler
 * type. The static context is set by the first getInstance call and is used by every later fetch.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import com.torvonix.android.common.config.LocaleHelper;
import com.torvonix.android.common.util.ChannelHelper;
import com.torvonix.android.common.util.TimeUtil;

public final class PushManager implements PushScheduler {
    private static PushScheduler instance;
    /**
     * These are static, so at most one of each timer exists per process, and once created a timer
     * keeps the params it was given.
     */
    private static Timer messageTimer, popTimer;
    static Context context;
    
    private PushManager(Context context) {
        PushManager.context = context;
    }
    
    /**
     * Later calls return the first instance and do not replace the stored context.
     */
    static synchronized PushScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }
    
    static void dispatch(String url, PushParams params, JSONObject json)
            throws JSONException {
        if (json != null) {
            // sid非1001时按style分发推送
            if (!(ChannelHelper.getSid(context).equals("1001"))) {
                // A payload without style keeps -1, which matches none of the types 0, 1 and 2
                // returned by the shown handlers.
                int type = -1;
                if (!(json.isNull("style"))) {
                    type = json.getInt("style");
                }

                // Every handler with a matching type is called, so two handlers of the same type
                // both receive the payload.
                for (PushHandler handler : (List<PushHandler>) params.getHandlers()) {
                    if (type == handler.getType()) {
                        handler.handle(context, json);
                    }
                }
                return;
            }

            List<PushHandler> handlers = params.getHandlers();
            // 仅处理通知类型推送
            if (url.equals("http://push.example/1/message/")) {
                for (PushHandler handler : handlers) {
                    if (1 == handler.getType()) {
                        handler.handle(context, json);
                    }
                }
            }

            // 仅处理弹窗类型推送
            if (url.equals("http://push.example/1/pop/")) {
                for (PushHandler handler : handlers) {
                    if (2 == handler.getType()) {
                        handler.handle(context, json);
                    }
                }
            }
        }
    }

    @Override
    public final void schedule(PushParams params) {
        if (params == null) {
            return;
        }
        
        List<PushHandler> handlers = params.getHandlers();
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        
        
        // sid非1001时不用启动dialog类型推送的线程
        if (!(ChannelHelper.getSid(context).equals("1001"))) {
            scheduleMessageTimer(params);
            return;
        }

        // sid为1001且是中文时，推送做调度
        if (LocaleHelper.isChinese()) {
            boolean hasMessage = false;
            boolean hasPop = false;
            List<Integer> types = new ArrayList<Integer>();
            for (PushHandler handler : handlers) {
                types.add(handler.getType());
            }
            if (types.contains(1)) {
                hasMessage = true;
            }
            if (types.contains(2)) {
                hasPop = true;
            }

            if (hasMessage) {
                scheduleMessageTimer(params);
            }
            // The pop timer is created only while null, so repeated schedule calls do not add more
            // timers.
            if (hasPop && popTimer == null) {
                PopTimerTask task = new PopTimerTask(this, params);

                // 初次延迟0-4个小时随机均衡
                popTimer = new Timer();
                // For example, Math.random() returning 0.25 gives a first run after one hour (0.25
                // × 4 h) and then one every 4 hours.
                popTimer.schedule(task, new Double((Math.random() * DateUtils.HOUR_IN_MILLIS * 4)).longValue(),
                        DateUtils.HOUR_IN_MILLIS * 4);
            }

        }
    }

    @Override
    public final void fetchNow(PushParams params) {
        // Uses the same sid and locale branching as schedule, but each fetch runs once on a new
        // thread instead of on a timer.
        if (params == null) {
            return;
        }
        
        List<PushHandler> handlers = params.getHandlers();
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        // sid非1001时不用启动dialog类型推送的线程
        if (!(ChannelHelper.getSid(context).equals("1001"))) {
            startMessageThread(params);
            return;
        }

        // sid为1001且是中文时才调度
        if (LocaleHelper.isChinese()) {
            boolean hasMessage = false;
            boolean hasPop = false;
            List<Integer> types = new ArrayList<Integer>();
            for (PushHandler handler : handlers) {
                types.add(handler.getType());
            }
            if (types.contains(1)) {
                hasMessage = true;
            }
            if (types.contains(2)) {
                hasPop = true;
            }

            if (hasMessage) {
                startMessageThread(params);
            }
            // Pop threads start without the daytime check that startMessageThread applies.
            if (hasPop) {
                PopFetchThread thread = new PopFetchThread(this, params);
                thread.start();
            }
        }
    }
    
    private void scheduleMessageTimer(PushParams params) {
        if (messageTimer == null) {
            MessageTimerTask task = new MessageTimerTask(this, params);
            
            // 初次延迟0-1个小时随机，之后每小时一次
            messageTimer = new Timer();
            messageTimer.schedule(task, new Double((Math.random() * DateUtils.HOUR_IN_MILLIS)).longValue(),
                    DateUtils.HOUR_IN_MILLIS);
        }
    }
    
    /**
     * A message fetch requested outside daytime is dropped, not queued.
     */
    private void startMessageThread(PushParams params) {
        if (TimeUtil.isDaytime()) {
            new MessageFetchThread(this, params).start();
        }
    }
}
