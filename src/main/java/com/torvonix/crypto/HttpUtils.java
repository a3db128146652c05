/*
 * Builds URL query strings and reads streams fully as UTF-8 text.
 */
package com.torvonix.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class HttpUtils {

    /** k=v, 以&连接, UTF-8编码 */
    public static String buildQueryString(Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values pass through String.valueOf, so a null value becomes the text null,
            // and URLEncoder turns a space into a plus. In the map's iteration order, {a=1, b=x y}
            // gives a=1&b=x+y, and an empty map gives an empty string.
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads to end of stream and leaves closing to the caller; decoding happens once at the
        // end, so a multibyte character split across two reads stays intact.
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
