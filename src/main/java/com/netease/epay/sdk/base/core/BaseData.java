package com.netease.epay.sdk.base.core;

import android.os.Build;

import com.netease.epay.sdk.base.model.CustomerDataBus;

import org.json.JSONArray;

/**
 * Account, device and host-app data shared by every flow; the bus holds the session and order
 * handed in by the host.
 */
public class BaseData {
    public static String accountId;
    public static String accountMobile;
    public static String accountState;
    public static boolean hasShortPwd;
    public static boolean autoChooseAgreement;

    public static String appId;
    public static String appNameFromSelf;
    public static String appVersionFromSelf;
    public static String appChannel;
    public static int includeFaceFlag;

    public static String deviceId;
    public static String uuid_HABO;
    public static String riskInfo;
    public static JSONArray riskTouchArray;
    public static String lat1;
    public static String lon1;

    public static String payAdditionalInfo;
    public static String extraH5Data;
    public static String epayAppDownloadURL;
    public static String servicePhone = "400-000-0000";

    private static CustomerDataBus bus = new CustomerDataBus();

    public static CustomerDataBus getBus() {
        return bus;
    }

    public static void setBus(CustomerDataBus dataBus) {
        bus = dataBus != null ? dataBus : new CustomerDataBus();
    }

    public static String getSerivcePhone() {
        return servicePhone;
    }

    public static String getFp() {
        return Build.FINGERPRINT;
    }

    public static void callExit(String code, String desc) {
        SdkExitKeeper.callExitFailed(code, desc);
    }
}
