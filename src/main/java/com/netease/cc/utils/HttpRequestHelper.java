/*
 * Builds GET requests on HttpClient2's GetBuilder and parses or extends query strings.
 * requestWithParams and requestWithHeaders choose by thread: they enqueue on the main looper and
 * run synchronously on other threads. sendAndroidRequest always runs synchronously and
 * sendClientLog always enqueues, both with 60-second timeouts. appendCommonParams adds the user id
 * and app version code that come from LoginManager, UserInfoController and DeviceInfo.
 */
package com.netease.cc.utils;

import app.core.base.common.http.callback.ResponseCallback;
import app.core.base.common.http.callback.StringCallback;
import app.core.base.common.http.request.HttpRequest;
import app.net.http.GetBuilder;
import app.net.http.HttpClient2;

import android.os.Looper;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Splits only at the first '?' and each pair only at its first '=', so values may contain '='
     * or '?'. For a query "b=1&c=x=y&e", it maps b to "1" and c to "x=y" and skips e, which has no
     * '='. A repeated key keeps its last value, and each value goes through StringUtils.urlDecode.
     */
    public static HashMap<String, String> parseQuery(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(url)) {
            String[] arr = url.split("[?]", 2);
            String query = arr.length > 1 ? arr[1] : null;
            if (StringUtils.isNotEmpty(query)) {
                String[] arr2 = query.split("&");
                if (arr2.length > 0) {
                    for (String p : arr2) {
                        String[] keyValue = p.split("=", 2);
                        if (keyValue.length >= 2) {
                            params.put(keyValue[0], StringUtils.urlDecode(keyValue[1]));
                        }
                    }
                }
            }
        }
        return params;
    }



    /**
     * Returns the request both ways. On the main thread the call returns right after enqueueing;
     * on any other thread it blocks until executeSync has run the callback.
     */
    public static HttpRequest requestWithParams(String url, Map<String, String> params,
                                                  ResponseCallback responseListener) {
        GetBuilder builder = HttpClient2.newGetBuilder();
        builder.setUrl(url);
        builder.setParams(params);

        HttpRequest request = builder.build();
        if (isMainThread()) {
            request.enqueue(responseListener);
        } else {
            request.executeSync(responseListener);
        }

        return request;
    }

    /**
     * A null or empty URL returns without ever invoking the callback. Otherwise it adds os_type
     * and blocks the calling thread through executeSync on every thread.
     */
    public static void sendAndroidRequest(String androidVersionUrl, StringCallback responseListener) {
        if (StringUtils.isEmptyOrNull(androidVersionUrl)) {
            return;
        }
        GetBuilder builder = HttpClient2.newGetBuilder();
        builder.setUrl(androidVersionUrl);

        builder.addParam("os_type", "android");
        HttpRequest request = builder.build();
        request.readTimeout(60000L);
        request.writeTimeout(60000L);
        request.connectTimeout(60000L);
        request.executeSync(responseListener);
    }

    

    /**
     * Asks the NetConfig.s3StoreInfoPath API endpoint about client logs for product cc_room with
     * an expire value of 21600. The call is asynchronous, with the same 60000 ms read, write and
     * connect timeouts.
     */
    public static void sendClientLog(ResponseCallback responseListener) {
        GetBuilder builder = HttpClient2.newGetBuilder();
        builder.setUrl(ServerUrls.getApiUrl(NetConfig.s3StoreInfoPath));
        int DEBUG_EXPIRE = 21600;
        builder.addParam("product", "cc_room");
        builder.addParam("service", "client_log");
        builder.addParamValue("expire", DEBUG_EXPIRE);
        HttpRequest request = builder.build();
        request.readTimeout(60000L);
        request.writeTimeout(60000L);
        request.connectTimeout(60000L);
        request.enqueue(responseListener);
    }

    

    /**
     * Sends the text as the "url" parameter with the device, app and user details, and marks type
     * as crash or debug. It uses no custom timeouts and always enqueues.
     */
    public static void sendCrashReport(String content,
                                       boolean isCrash,
                                       ResponseCallback responseListener) {
        GetBuilder builder = HttpClient2.newGetBuilder();
        builder.setUrl(ServerUrls.getMonitorUrl(NetConfig.debugReportPath));

        builder.addParam("uid", UserInfoController.getInstance().uid);
        builder.addParam("sn", AppSettings.getPrefixedUuidThree());
        builder.addParam("os_type", "android");
        builder.addParam("app", "cc_room");
        builder.addParam("app_version", DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext));
        builder.addParam("dev_type", DeviceInfo.getModel());
        builder.addParam("url", content);
        builder.addParam("type", isCrash ? "crash" : "debug");
        builder.build().enqueue(responseListener);
    }

    /**
     * The same thread-dependent dispatch as requestWithParams, plus custom headers set on the
     * builder.
     */
    public static HttpRequest requestWithHeaders(String url,
                                                   Map<String, String> headers,
                                                   Map<String, String> params,
                                                   ResponseCallback responseListener) {
        GetBuilder builder = HttpClient2.newGetBuilder();
        builder.setHeaders(headers);
        builder.setUrl(url);
        builder.setParams(params);
        HttpRequest request = builder.build();
        if (isMainThread()) {
            request.enqueue(responseListener);
        } else {
            request.executeSync(responseListener);
        }
        return request;
    }

    /**
     * Only strings starting with "http" (and so "https") are changed; null or other strings come
     * back as given. The uid is "0" unless a user is logged in and has a non-null uid. A URL with
     * no '?' gets "?m_from=android&m_uid=0&m_ver=<versionCode>&app=cc_room_sdk", and one that has
     * a query gets the same text joined with '&'.
     */
    public static String appendCommonParams(String url) {
        if (url != null && url.startsWith("http")) {

            String uid = LoginManager.getInstance().isLoggedIn() && UserInfoController.getInstance().uid != null
                    ? UserInfoController.getInstance().uid
                    : "0";
            int ver = DeviceInfo.getVersionCode(CCGRoomSDKMgr.mContext);
            String extendParams = String.format("m_from=android&m_uid=%s&m_ver=%s&app=cc_room_sdk", uid, ver);
            url += url.contains("?") ? ("&" + extendParams) : ("?" + extendParams);
        }

        return url;
    }


}
