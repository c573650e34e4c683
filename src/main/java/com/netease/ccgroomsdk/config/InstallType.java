/*
 * Holds an install state code and maps it to a label: 1 is "install", 2 is "upgrade", and any
 * other value, including the field's initial 0, is "-2".
 */
package com.netease.ccgroomsdk.config;

public class InstallType {

    private static int installState;


    public static int getInstallState() {
        return installState;
    }

    // 获取安装状态简述
    public static String getInstallStateName() {
        String installStateName = "-2";
        if (getInstallState() == 1) {
            installStateName = "install";
        } else if (getInstallState() == 2) {
            installStateName = "upgrade";
        }
        return installStateName;
    }
}
