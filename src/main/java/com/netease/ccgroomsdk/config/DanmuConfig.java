/*
 * True only when the shield_all_danmu table setting is "1"; false when it is absent.
 */
package com.netease.ccgroomsdk.config;

/**
 * 弹幕的设置。
 *
 */
public class DanmuConfig {

    public static boolean isDanmuShielded() {
        return AppSettings.getSettingBooleanValue("shield_all_danmu", false);
    }

}
