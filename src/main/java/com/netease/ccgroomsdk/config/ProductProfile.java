/*
 * Selects a set of feature switches by profile name. setProfile records the name, restores every
 * switch to its default, and then applies the overrides for the recognised names; unrecognised
 * names keep the defaults. The switches are public mutable statics that other code reads directly.
 * RemoteConfig builds some of its keys from the stored profile name.
 */
package com.netease.ccgroomsdk.config;

public class ProductProfile {

    /**
     * "default" matches no case in setProfile, so until setProfile is called the switches hold
     * their initial values.
     */
    private static String profile = "default";

    public static boolean enableGiftEntry = true;
    public static boolean enableBroadcast = true;
    public static boolean enableChat = true;
    public static boolean enableSendGift = false;
    public static boolean enableRecharge = false;
    public static boolean enableWebPlugin = false;
    public static boolean enableLiveGame = true;
    public static boolean cbgMode = false;
    public static boolean useTreasure = false;
    public static String appDisplayName = "助手";


    public static void setProfile(String prof) {
        profile = prof;

        // Resetting first stops flags from the previous profile leaking through. After "cbg_new",
        // a switch to an unrecognised name leaves cbgMode and useTreasure false again.
        resetDefaults();


        // A switch on a String throws NullPointerException for null, after profile has already
        // been stored and the defaults restored, so prof must not be null.
        switch (profile) {



            // These four names set exactly the defaults, so they behave like an unrecognised name.
            case "zs_yys":
            case "zs_hyxd":
            case "zs_zjz2":
            case "zs_jzpaj":
                enableGiftEntry = true;
                enableBroadcast = true;
                enableChat = true;
                enableRecharge = false;
                enableSendGift = false;
                enableWebPlugin = false;
                enableLiveGame = true;
                cbgMode = false;
                useTreasure = false;
                appDisplayName = "助手";
                break;




            // Like the defaults, but with gift entry, broadcast and chat all off.
            case "zs_mh_dy":

                enableGiftEntry = false;
                enableBroadcast = false;
                enableChat = false;
                enableRecharge = false;
                enableSendGift = false;
                enableWebPlugin = false;
                enableLiveGame = true;
                cbgMode = false;
                useTreasure = false;
                appDisplayName = "助手";
                break;

            // Turns on recharge, sending gifts and the web plugin, but disables the gift entry.
            case "jzpajzs":

                enableGiftEntry = false;
                enableBroadcast = true;
                enableChat = true;
                enableRecharge = true;
                enableSendGift = true;
                enableWebPlugin = true;
                enableLiveGame = true;
                cbgMode = false;
                useTreasure = false;
                appDisplayName = "平安京助手";
                break;

            // Enables every feature except live game, with cbgMode and useTreasure off.
            case "ds":
                enableGiftEntry = true;
                enableBroadcast = true;
                enableChat = true;
                enableRecharge = true;
                enableSendGift = true;
                enableWebPlugin = true;
                enableLiveGame = false;
                cbgMode = false;
                useTreasure = false;
                appDisplayName = "大神";
                break;

            // The two cbg_ profiles differ only in display name: everything is on except live
            // game, and cbgMode and useTreasure are true.
            case "cbg_new":
                enableGiftEntry = true;
                enableBroadcast = true;
                enableChat = true;
                enableRecharge = true;
                enableSendGift = true;
                enableWebPlugin = true;
                enableLiveGame = false;
                cbgMode = true;
                useTreasure = true;
                appDisplayName = "藏宝阁";
                break;

            case "cbg_tyb":
                enableGiftEntry = true;
                enableBroadcast = true;
                enableChat = true;
                enableRecharge = true;
                enableSendGift = true;
                enableWebPlugin = true;
                enableLiveGame = false;
                cbgMode = true;
                useTreasure = true;
                appDisplayName = "藏宝阁通用版";
                break;
        }
    }

    private static void resetDefaults() {
        enableGiftEntry = true;
        enableBroadcast = true;
        enableChat = true;
        enableRecharge = false;
        enableSendGift = false;
        enableWebPlugin = false;
        enableLiveGame = true;
        cbgMode = false;
        useTreasure = false;
        appDisplayName = "助手";
    }

    public static String getProfile() {
        return profile;
    }
}
