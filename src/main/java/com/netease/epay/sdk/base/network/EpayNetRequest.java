/*
 * Holds one call's url, JSON parameters, home flag and params callback, plus a retry counter;
 * Base64DataConverter reads reqParams when this object is the OkHttp request tag.
 */
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/**
 * Description: 网络请求封装。
 */

public class EpayNetRequest {
    public static final int MAX_RETRY_TIMES = 2;
    public String url;
    public boolean isHome;
    public JSONObject reqParams;
    public IParamsCallback preParamsRequestInit;
    private int retryCount = 0;// 重试计数，初始值为0

    public EpayNetRequest(String url, boolean home, JSONObject reqParams, IParamsCallback preParamsRequestInit) {
        this.url = url;
        this.isHome = home;
        this.reqParams = reqParams;
        this.preParamsRequestInit = preParamsRequestInit;
    }

    public EpayNetRequest() {
    }

    /**
     * 自增重试次数
     */
    protected void incrementRetryCount() {
        retryCount++;
    }

    /**
     * 仅设备注册接口重试，且重试次数未达到上限
     */
    protected boolean shouldRetry() {
        // equals, not contains, so only an exact url matches; with MAX_RETRY_TIMES 2, counts 0 and
        // 1 allow a retry.
        return "device_regist.htm".equals(url) && retryCount < MAX_RETRY_TIMES;
    }

    protected int getRetryCount() {
        return retryCount;
    }

    @Override
    public String toString() {
        return url;
    }
}
