/*
 * Contract for reading a URL either fully into a stream or as an open stream, plus a disconnect
 * call.
 */
package com.torvonix.net;

import java.io.InputStream;

public interface Downloader {

    /** 读取整个(较小的)响应, 失败时返回null */
    public InputStream fetchStream(String url);

    /** 打开响应流, 失败时返回null */
    public InputStream openStream(String url);

    public void disconnect();
}
