/*
 * OkHttp interceptor that fills in a User-Agent header built from the device id, app version, user
 * id, SDK platform and an optional host-supplied value. Requests that already carry a non-empty
 * User-Agent pass through untouched. The device id and app version are read once and cached in
 * static fields.
 */
package com.netease.cc.common.okhttp.utils;

import android.content.Context;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.StringProvider;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private Context context;
    public UserAgentInterceptor(Context context) {
        this.context = context;
    }


    public static String buildUserAgent(Context context) {
        // The device id and version are fetched only while serialNumber is empty, so an empty
        // device id is fetched again on the next call.
        if (StringUtils.isEmptyOrNull(serialNumber)) {
            serialNumber = DeviceInfo.getDeviceId();
            appVersion = DeviceInfo.getVersionName(context);
        }
        StringProvider customUserAgent = SdkConfig.getInstance().getUserAgentCallback();
        String userAgent = "";
        if (customUserAgent != null) {
            userAgent = SdkConfig.getInstance().getUserAgentCallback().getValue();
        }
        // A custom value X gets a leading space, so the header starts " X Platform/Android";
        // without one it starts " Platform/Android". A null uid is written as 0.
        return String.format("%s Platform/Android SN/%s APP_VERSION/%s USER_UID/%s CCSDK_PLATFORM/%s",
                StringUtils.isNotEmpty(userAgent) ? String.format(" %s", userAgent) : "",
                serialNumber,
                appVersion,
                UserInfoController.getInstance().uid == null ? "0" : UserInfoController.getInstance().uid,
                SdkConfig.getInstance().getPlatform());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (StringUtils.isEmptyOrNull(request.header("User-Agent"))) {
            Request requestNew = request.newBuilder()
                    .header("User-Agent", buildUserAgent(context))
                    .build();

            return chain.proceed(requestNew);
        } else {
            return chain.proceed(request);
        }
    }

    private static String serialNumber;
    private static String appVersion;
}
