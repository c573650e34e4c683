/*
 * A Universal Image Loader downloader that adds "version" and "deviceid" request headers to each
 * connection opened through createConnection. Call setHeaders before downloads start; until then
 * both headers are sent as empty strings.
 */
package com.netease.cc.utils.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 带头部版本信息和设备号的下载器
 */
public class HeaderImageDownloader extends BaseImageDownloader {

    private String version = "";
    private String deviceId = "";

    public HeaderImageDownloader(Context context) {
        super(context);
    }

    public void setHeaders(String version, String deviceId) {
        this.version = version;
        this.deviceId = deviceId;
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        connection.setRequestProperty("version", version);
        connection.setRequestProperty("deviceid", deviceId);
        return connection;
    }
}
