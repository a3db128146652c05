/*
 * Serializable bundle of handlers and query extras, carried in the PushService intent and into the
 * fetch threads. Extras are always null here, so PushFetcher.request builds its own map.
 */
package com.torvonix.android.common.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class PushParams implements Serializable {
    /** 推送处理器 */
    private List handlers;
    /** 推送参数 */
    private Map extras;

    public PushParams(List handlers) {
        this.handlers = handlers;
        this.extras = null;
    }

    public final Map getExtras() {
        return extras;
    }

    public final List getHandlers() {
        return handlers;
    }
}
