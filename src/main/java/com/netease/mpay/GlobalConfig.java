/*
 * Holds process-wide static settings that code across the SDK reads and writes directly. Only
 * serverMode is hidden behind synchronized accessors: it starts unset at -1 and is fixed once by
 * the first get or set, until resetServerMode clears it again.
 */
package com.netease.mpay;

import com.netease.mpay.widget.PermissionUtils;

import java.util.ArrayList;

public class GlobalConfig {

    public static String productEnvironmentKey = "Mpay_Product_Environment";
    public static String appKey = "YOUR_APP_KEY";
    public static String channel = "default";
    public static String sdkVersion = "3.10.0";
    public static String buildId = "e54eb91a3c7e3493bf3fa0d739dd56f3";

    public static LocaleConfig sdkConfig = LocaleConfig.create();
    public static Boolean logEnabled = false;
    public static Boolean ssoEnabled = false;
    public static Boolean payEnabled = false;
    public static Boolean authEnabled = false;
    public static Boolean accountEnabled = true;
    public static Boolean statEnabled = false;
    public static int configVersion = 0;
    public static boolean testMode = false;
    public static boolean overseasMode = false;
    public static boolean sandboxMode = false;
    public static boolean debugMode = false;
    public static boolean offlineMode = false;
    public static boolean isDefaultSkin = true;
    public static boolean isTvMode = false;
    public static String gameKey = null;
    public static int sdkMode = 0;

    public static ArrayList<PermissionUtils.PermissionItem> permissionItems = new ArrayList<PermissionUtils.PermissionItem>();
    public static boolean forceUpdate = false;
    /**
     * -1 means not yet decided; any other value is 0 or 1.
     */
    private static int serverMode = -1;

    /**
     * A read while the mode is unset fixes it at 0, after which setServerMode is ignored until a
     * reset.
     */
    public static synchronized int getServerMode() {
        if (serverMode == -1) {
            Logger.log("init server mode : 0");
            serverMode = 0;
        }
        return serverMode;
    }

    /**
     * Only the first decision counts. For example, setServerMode(1) stores 1, and a later
     * setServerMode(0) changes nothing until resetServerMode.
     */
    public static synchronized void setServerMode(int mode) {
        if (serverMode == -1) {
            // only mode 1 is taken over, anything else falls back to 0
            serverMode = (mode != 1) ? 0 : mode;
            Logger.log("set server mode : " +serverMode);
        }
    }

    /**
     * Returns the mode to unset, so the next get or set decides again.
     */
    public static synchronized void resetServerMode() {
        serverMode = -1;
    }
}
