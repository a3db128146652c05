/*
 * Two ways to fetch pushes: repeatedly on a timer, or once right away.
 */
package com.torvonix.android.common.push;

public interface PushScheduler {
    
    /**
     * 将推送按计划拉取
     */
    public void schedule(PushParams params);
    
    /**
     * 当场拉取推送
     */
    public void fetchNow(PushParams params);
}
