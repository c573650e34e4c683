/*
 * Holds process-wide SDK settings in static volatile fields, so a value written on one thread is
 * visible to readers on others. Every String setter ignores null, and the fields start as empty
 * strings, so the getters never return null. The Legacy setters have empty bodies and store
 * nothing. state starts at CODE_UNINITIALIZED and only markReady changes it, to 4.
 */
package com.brivono;

public final class SdkConfig2 {
    /**
     * Value of state until markReady is called.
     */
    private static final byte CODE_UNINITIALIZED = -1;
    private static volatile String channel = "";
    private static volatile String sdkKey = "";
    private static volatile String apiKey = "";
    private static volatile String deviceId = "";
    private static volatile String appVersion = "";
    private static volatile String serverUrl = "";
    private static volatile String packageName = "";
    private static volatile String cityCode = "";
    private static volatile String region = "";
    private static volatile String buildTag = "";
    private static volatile String language = "";
    private static volatile int sdkVersion = 0;
    /**
     * Read through getState; -1 before markReady, 4 after.
     */
    private static volatile byte state = CODE_UNINITIALIZED;


    /**
     * A null argument leaves the previous value in place, the same rule every String setter here
     * follows.
     */
    public static void setServerUrl(String str) {
        if (str != null) {
            serverUrl = str;
        }
    }

    public static void setAppVersion(String str) {
        if (str != null) {
            appVersion = str;
        }
    }

    public static void setDeviceId(String str) {
        if (str != null) {
            deviceId = str;
        }
    }

    public static void setBuildTag(String str) {
        if (str != null) {
            buildTag = str;
        }
    }

    public static void setPackageName(String str) {
        if (str != null) {
            packageName = str;
        }
    }

    /**
     * Unlike the String setters, any int is stored, including 0.
     */
    public static void setSdkVersion(int i) {
        sdkVersion = i;
    }


    public static void setCityCode(String str) {
        if (str != null) {
            cityCode = str;
        }
    }

    public static void setRegion(String str) {
        if (str != null) {
            region = str;
        }
    }

    /**
     * Accepts a value but stores nothing, and no getter exposes a legacy region.
     */
    public static void setLegacyRegion(String str) {
    }

    public static void setApiKey(String str) {
        if (str != null) {
            apiKey = str;
        }
    }

    public static void setChannel(String str) {
        if (str != null) {
            channel = str;
        }
    }

    public static void setLanguage(String str) {
        if (str != null) {
            language = str;
        }
    }

    public static void setSdkKey(String str) {
        if (str != null) {
            sdkKey = str;
        }
    }

    public static void setLegacyToken(String str) {
    }

    public static void setLegacySecret(String str) {
    }

    public static void setLegacyServerUrl(String str) {
    }

    public static void setLegacyDeviceId(String str) {
    }

    public static void setLegacyCityCode(String str) {
    }

    public static void setLegacyTimeout(long j) {
    }

    /**
     * Nothing in this class sets state back to CODE_UNINITIALIZED.
     */
    public static void markReady() {
        state = 4;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getBuildTag() {
        return buildTag;
    }

    public static String getRegion() {
        return region;
    }

    public static byte getState() {
        return state;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }
}
