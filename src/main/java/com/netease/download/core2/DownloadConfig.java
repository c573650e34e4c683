/*
 * A single process-wide holder for download settings: base URL, path prefix, cache and verbose
 * switches, file name, version, app key, retry count, channel, a status flag, the last-update time
 * and the thresholds of the slow-download check. getInstance creates the one instance on first
 * use, and every later caller reads and writes that same object. init records the first Context it
 * is given and uses it once to fill userAgent. The initialized flag is kept apart from init and
 * changes only through setInitialized.
 */
package com.netease.download.core2;

import android.content.Context;

public class DownloadConfig {

    /**
     * Null until the first getInstance call, which creates it.
     */
    private static DownloadConfig instance = null;
    public String baseUrl = null;
    private String userAgent = null;
    private String pathPrefix = null;
    private boolean cacheEnabled = true;
    private boolean verbose = false;
    private String fileName = null;
    /**
     * Stays "-1" until setVersion is called.
     */
    private String version = "-1";
    private String appKey = null;
    /**
     * Starts at 3; setRetryCount replaces it.
     */
    private int retryCount = 3;
    private String channel = null;
    private Context context = null;
    private boolean initialized = false;
    private long lastUpdate = 0;

    /**
     * Kept as a string rather than a boolean; starts as "false".
     */
    private String statusFlag = "false";
    // slow-download check of CheckTime: off unless enabled; every checkInterval seconds a speed
    // under minRatio percent of the best speed and under minSpeed KB/s counts as slow
    public boolean enabled = false;
    public int checkInterval = 10;
    public int minRatio = 50;
    public int minSpeed = 100;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        if (instance == null) {
            instance = new DownloadConfig();
        }
        return instance;
    }

    /**
     * Runs at most once in effect: it fills userAgent only while it is still null and a context
     * exists, and takes the value from NetUtil.getLocalIpAddress.
     */
    private void initUserAgent() {
        if (null == userAgent && null != this.context) {
            userAgent = com.netease.download.network.NetUtil.getLocalIpAddress(this.context);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only the first Context is kept, and later calls with another context are ignored, so
     * userAgent is derived from that first context alone.
     */
    public void init(Context context) {
        if (null == this.context) {
            this.context = context;
            initUserAgent();
        }
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getStatusFlag() {
        return this.statusFlag;
    }

    public String getChannel() {
        return channel;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getVersion() {
        return this.version;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * This is the only place the flag changes, so a caller must set it after init if other code
     * checks isInitialized.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastUpdate(long updateAt) {
        lastUpdate = updateAt;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

}
