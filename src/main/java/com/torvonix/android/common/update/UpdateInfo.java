package com.torvonix.android.common.update;

import java.io.Serializable;

/**
 * 升级信息的交换类, 从升级管理器返回到客户代码中用来显示是否应该进行应用升级的相关信息.
 */
public final class UpdateInfo implements Serializable {

    private String marketName;
    private String log;
    /**
     * Hex SHA-256 of the newest apk, as given in the signed update info.
     */
    private String sha256; // 最新版本的apk，sha256校验码.

    private int mode; // 升级模式.
    /**
     * Values set by UpdateManager: 1 newer version, 0 up to date, -2 info failed, 2 package
     * verified, -1 download failed, 3 not started or stopped.
     */
    private int status; // 更新信息的当前状态.
    private int versionCode;// The value of the most version of apk.
    private int size; // 最新版本的apk的大小
    /**
     * Bytes written so far. Held in an int, so packages of 2 GiB or more overflow it.
     */
    private int downloaded; // 已经下载的字节.

    /**
     * Separate from status. Only reset() writes it here, always to 0, the cleared state.
     * UpdateManager reads any other value as a signal to stop.
     */
    private int state;
    private String versionName;
    private String path; // 获取最新Apk的地址.

    /**
     * 获取一系列已经成功读取的文件块的大小的总和.
     */
    public final int getDownloaded() {
        return downloaded;
    }

    /**
     * 设置成功下载的文件大小
     *
     * @param downloaded 下载进度
     */
    public final void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * 设置versionCode
     *
     * @param versionCode one value of the most version.
     */
    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 设置versionName
     *
     * @param versionName one value of the most version.
     */
    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 返回当前的状态.
     */
    public final int getState() {
        return state;
    }


    /**
     * 设置升级模式
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置marketName
     */
    public final void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    /**
     * 设置apk大小
     */
    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * 设置apk的校验码
     */
    public final void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    /**
     * 设置更新地址
     */
    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置更新日志
     */
    public final void setLog(String log) {
        this.log = log;
    }

    /**
     * 设置更新状态
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * 将状态重置为0
     */
    public final void reset() {
        this.state = 0;
    }
}
