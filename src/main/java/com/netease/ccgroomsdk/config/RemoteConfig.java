/*
 * Reads server-delivered settings from the AppSettings table, each with a fallback used when the
 * row is missing or empty. Profile-specific keys get the current ProductProfile name substituted
 * in.
 */
package com.netease.ccgroomsdk.config;

/**
 * 远端控制配置
 *
 */
public class RemoteConfig {

    public static long getGameWebPluginDelay() {
        return AppSettings.getSettingLongValue("game_web_plugin_delay", 0L);
    }

    public static int getLogLevel() {
        return AppSettings.getSettingIntValue("log_level", 8);
    }

    public static boolean isNewLogOpen() {
        return AppSettings.getSettingIntValue("is_open_new_log", 0) == 1;
    }

    /**
     * An empty setting splits into a one-element array holding an empty string, never an empty
     * array.
     */
    public static String[] getNewLogTotalRange() {
        return AppSettings.getDbStringValue("new_log_totnal_range", "").split(",");
    }

    public static boolean isSvgaEnabled() {
        return AppSettings.getSettingBooleanValue("enable_svga", true);
    }

    public static String getRechargeUrl() {
        return AppSettings.getDbStringValue(formatKey("%s_recharge_url"), "");
    }

    public static boolean isRechargeEnabled() {
        return AppSettings.getSettingBooleanValue(formatKey("%s_enable_recharge"), false);
    }

    public static boolean isSendGiftEnabled() {
        return AppSettings.getSettingBooleanValue(formatKey("%s_enable_send_gift"), false);
    }

    public static boolean isWebPluginEnabled() {
        return AppSettings.getSettingBooleanValue(formatKey("%s_enable_web_plugin"), true);
    }

    /**
     * Fills %s with the profile name; for example, "%s_recharge_url" under profile "ds" becomes
     * "ds_recharge_url".
     */
    private static String formatKey(String key) {
        return String.format(key, ProductProfile.getProfile());
    }
}
