package com.netease.epay.sdk.base.core;

/**
 * Host-side settings of the SDK.
 */
public class SdkConfig {
    public static String customerCachePath;

    public static boolean isInKaolaApp() {
        return BaseConstants.KAOLA_APP_PKG_NAME.equals(BaseData.appId);
    }
}
