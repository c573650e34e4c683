/*
 * Builds the init page URL from the host and channel stored in InitBoxConfig.
 */
package app.initbox;

import app.network.SecureSwitch;

/**
 * init_box 获取地址
 */
public class InitBoxUrl {

    public static String buildInitUrl() {
        return (SecureSwitch.isSecure() ? "https" : "http") +
                "://" +
                InitBoxConfig.getHost() +
                "/initbox_android_" +
                InitBoxConfig.getChannel() +
                (InitBoxConfig.isTest() ? "test.html" : ".html");
    }
}
