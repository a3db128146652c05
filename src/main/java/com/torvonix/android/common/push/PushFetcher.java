/*
 * Downloads a push payload over HTTP and filters out repeats. request adds device and app details
 * as query parameters, reads the body only when the server's Last-Modified is newer than the
 * stored one, and inflates gzip or deflate bodies. fetch then parses the text and returns it only
 * when its id exceeds the id last stored for that endpoint. Both markers live in PushPreferences
 * under the key from buildUrl. Both methods lock on the class, so fetches run one at a time.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.util.Log;

import com.torvonix.android.common.DeviceIdUtils;
import com.torvonix.android.common.SystemInfo;
import com.torvonix.android.common.config.LocaleHelper;
import com.torvonix.android.common.util.ChannelHelper;
import com.torvonix.crypto.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushFetcher {

    /**
     * Produces prefix + sid + "?". The result is both the request base and the per-endpoint key
     * for the stored markers.
     */
    private static String buildUrl(Context context, String urlPrefix) {
        String sid = ChannelHelper.getSid(context);
        StringBuilder sb = new StringBuilder();
        sb.append(urlPrefix);
        sb.append(sid);
        sb.append("?");
        return sb.toString();
    }

    public static synchronized JSONObject fetch(Context context, String url, Map extras) throws JSONException {
        JSONObject json = null;
        String result = request(context, url, extras);
        if (result != null) {
            String urlWithSid = buildUrl(context, url);
            PushPreferences prefs = PushPreferences.getInstance(context);
            JSONObject resultJson = new JSONObject(result);
            // A response with no id, or a JSON null id, returns null and leaves the stored id
            // unchanged.
            if (!resultJson.isNull("id")) {
                long pushId = resultJson.getLong("id");
                long localPushId = prefs.getPushId(urlWithSid);
                // For example, with a stored id of 5, a response with id 5 is a repeat and returns
                // null, while id 6 is stored and returned.
                if (pushId > localPushId) {
                    prefs.setPushId(urlWithSid, pushId);
                    json = resultJson;
                }
            }
        }
        return json;
    }

    private static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
    }

    private static void closeConnection(HttpURLConnection urlConnection) {
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }

    private static synchronized String request(Context context, String url, Map extras) {
        InputStream is = null;
        HttpURLConnection conn = null;
        String urlWithSid = buildUrl(context, url);
        PushPreferences prefs = PushPreferences.getInstance(context);
        long localModifyTime = prefs.getModifiedTime(urlWithSid);
        try {
            // PushParams from its only constructor has null extras, so a fresh map is made here. A
            // map supplied by the caller is modified in place by the puts below.
            if (extras == null) {
                extras = new HashMap();
            }
            
            // uid为0时不上传user_id
            int uid = PushPreferences.getInstance(context).getUid();
            extras.put("uuid", DeviceIdUtils.getDeviceIdentifier(context));
            extras.put("pm", SystemInfo.getPhoneModel());
            extras.put("ver", SystemInfo.getVersionName(context));
            extras.put("channel", ChannelHelper.getChannel(context));
            extras.put("language", LocaleHelper.getInstance().getLocale());
            extras.put("sys", SystemInfo.getSystemVersion());
            if (uid != 0) {
                extras.put("user_id", String.valueOf(uid));
            }
            String realUrl = urlWithSid + HttpUtils.buildQueryString(extras);
            conn = (HttpURLConnection) new URL(realUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            // Reading this header makes the connection send the request. A response without
            // Last-Modified yields 0, which never exceeds the stored time (0 or more), so no body
            // is read.
            long modified = conn.getLastModified();
            if (modified > localModifyTime) {
                conn.connect();

                is = conn.getInputStream();
                String contentEncoding = conn.getContentEncoding();
                boolean isGZipStream = (contentEncoding != null && contentEncoding
                        .equals("gzip"));

                if (isGZipStream) {
                    is = new GZIPInputStream(is);
                } else if ("deflate".equals(contentEncoding)) {
                    is = new InflaterInputStream(is);
                }
                String result = HttpUtils.inputStreamToString(is);
                // The time is stored only after the body has been read, so a failed read keeps the
                // old time and a later fetch tries again.
                prefs.setModifiedTime(urlWithSid, modified);
                return result;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            // Both errors are logged and fall through to return null. The finally block closes the
            // connection and the stream in every case.
            Log.e("PushLogicHelper", "getPushResult e=" + e.toString());
        } catch (IOException e) {
            Log.d("PushLogicHelper", "getPushResult e=" + e.toString());
        } finally {
            closeConnection(conn);
            closeStream(is);
        }
        return null;
    }
}
