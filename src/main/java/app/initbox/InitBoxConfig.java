/*
 * Keeps the init box settings as static fields shared by the whole process and exposes them
 * through static getters and setters, so no instance is ever needed. Setters overwrite a value
 * without checks, and getters return whatever was last set or the field's initial value. A host or
 * channel that was never set reads back as null.
 */
package app.initbox;

import android.content.Context;

/**
 * Initbox config
 */
public class InitBoxConfig {

    /**
     * Mode starts as "normal", and secure, cache and logging start on until a setter changes them.
     */
    private static String mode = "normal";
    private static boolean secure = true;
    private static boolean cache = true;
    private static String host; // 域名或ip地址，不包含http头
    private static boolean test;
    private static String channel;
    private static String secret = "***";
    private static boolean logging = true;
    private static String name;


    /**
     * Holds the application context rather than the one passed in, so that an Activity is not kept
     * alive by this static field.
     */
    private static Context context;


    public static boolean isSecure() {
        return secure;
    }

    public static void setChannel(String channel) {
        InitBoxConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setMode(String mode) {
        InitBoxConfig.mode = mode;
    }


    public static void setName(String name) {
        InitBoxConfig.name = name;
    }

    public static boolean isLogging() {
        return logging;
    }

    public static String getMode() {
        return mode;
    }

    public static String getName() {
        return name;
    }


    public static String getSecret() {
        return secret;
    }

    public static boolean isCache() {
        return cache;
    }


    public static Context getContext() {
        return context;
    }

    public static void setHost(String host) {
        InitBoxConfig.host = host;
    }

    public static String getHost() {
        return host;
    }

    public static boolean isTest() {
        return test;
    }

    public static void setSecret(String secret) {
        InitBoxConfig.secret = secret;
    }

    public static void setContext(Context c) {
        // A null argument is ignored, so whatever context was stored earlier stays in place.
        if (c == null)
            return;
        context = c.getApplicationContext();
    }

    public static void setSecure(boolean secure) {
        InitBoxConfig.secure = secure;
    }

    public static void setCache(boolean cache) {
        InitBoxConfig.cache = cache;
    }

    public static void setLogging(boolean logging) {
        InitBoxConfig.logging = logging;
    }

}
