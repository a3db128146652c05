/*
 * Handles one push payload; dispatch selects handlers by comparing getType with the payload's
 * style or with the endpoint.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public interface PushHandler extends Serializable {

    public void handle(Context context, JSONObject json);

    public int getType();
}
