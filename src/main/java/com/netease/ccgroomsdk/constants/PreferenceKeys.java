/*
 * Gathers the string keys under which the room SDK stores user balances, gift selections, bitrate
 * choices and mode flags. They are public static fields, so any code can read or reassign them.
 */
package com.netease.ccgroomsdk.constants;

public class PreferenceKeys {
    public static String silverCoinNumKey = "lUserSilverCoinNum";
    public static String gpuRendererKey = "app.gpu_renderer";
    /**
     * Bitrate keys come in pairs with _wifi and _4g suffixes, so the selected bitrate and the
     * highest-selected flag are kept separately for each network type.
     */
    public static String vbrSelectedWifiKey = "gameRoomVbrNameSelected_wifi";
    public static String vbrSelected4gKey = "gameRoomVbrNameSelected_4g";
    public static String highestVbrSelectedWifiKey = "gameRoomIsHighestVbrSelected_wifi";
    public static String ticketFreeNumKey = "lUserCTicketFreeNum";
    public static String highestVbrSelected4gKey = "gameRoomIsHighestVbrSelected_4g";
    public static String ticketPaidNumKey = "lUserCTicketPaidNum";
    public static String goldCoinNumKey = "lUserGlodCoinNum";
    public static String giftGoldNumKey = "lUserGiftGlodNum";
    public static String giftSilverNumKey = "lUserGiftSilverNum";
    public static String giftDiamondNumKey = "lUserGiftDiamondNum";
    public static String selectedGiftIdKey = "selectedGiftId";
    public static String diamondNumKey = "lUserDiamondNum";
    public static String selectedGiftNumKey = "selectedGiftNum";
    public static String selectedGiftResetDateKey = "selectedGiftResetDate";

    public static String defaultComboEffectKey = "defaultComboEffect";
    public static String giftWeekChampionKey = "giftWeekChampion";

    public static String mallLimitationDateKey = "mallLimitationDate";

    // 虚拟路人模式
    public static String stealthKey = "isStealth";

    // 房间礼物白名单
    public static String roomGiftWhiteListKey = "roomGiftWhiteList";
}
