/*
 * Stores the signed-in user's profile, wallet balances, gift selection and per-user flags in the
 * "com.netease.cc.mobile.configuration" preferences file, through the getX/putX helpers inherited
 * from SharedPrefsHelper. Most keys are shared by all accounts. The bind-phone, privacy and
 * gift-dialog timing keys carry the current uid as a suffix, so each account keeps its own value.
 * Balance getters report zero while LoginManager says no one is logged in, though their setters
 * write regardless. Saves that touch several fields use a single editor with apply, so the fields
 * change together.
 */
package com.netease.ccgroomsdk.config;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.netease.cc.utils.DateUtils;
import com.netease.ccgroomsdk.constants.PreferenceKeys;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

@SuppressLint(value = "ApplySharedPref")
public class UserPrefs extends SharedPrefsHelper {

    public static boolean isLoginState() {
        return getBoolean("com.netease.cc.mobile.configuration", "login_state", false);
    }

    public static void setLoginState(boolean loginState) {
        putBoolean("com.netease.cc.mobile.configuration", "login_state", loginState);
    }

    // 账号
    public static String getAccount() {
        return getString("com.netease.cc.mobile.configuration", "account", "");
    }

    /**
     * uid, cid and eid default to the string "0", not to an empty string, when never saved.
     */
    public static String getUid() {
        return getString("com.netease.cc.mobile.configuration", "uid", "0");
    }

    public static String getCid() {
        return getString("com.netease.cc.mobile.configuration", "cid", "0");
    }

    public static String getEid() {
        return getString("com.netease.cc.mobile.configuration", "eid", "0");
    }


    // 保存登录信息
    public static void saveUserCredentials(String uid, String eid, String cid, String account) {
        // Writes all four credentials in one edit; if getPreferences yields null nothing is saved.
        // apply updates the in-memory values at once and writes to disk asynchronously.
        SharedPreferences preferences = getPreferences("com.netease.cc.mobile.configuration");
        if (null != preferences) {
            preferences.edit()
                    .putString("uid", uid)
                    .putString("eid", eid)
                    .putString("cid", cid)
                    .putString("account", account)
                    .apply();
        }
    }

    // 昵称
    public static String getNickname() {
        return getString("com.netease.cc.mobile.configuration", "user_nickname", "");
    }

    public static void setNickname(String nickname) {
        putString("com.netease.cc.mobile.configuration", "user_nickname", nickname);
    }

    // 用户等级
    public static int getVLevel() {
        return getInt("com.netease.cc.mobile.configuration", "user_VLevel", 0);
    }

    public static void setUserVLevel(int userVLevel) {
        putInt("com.netease.cc.mobile.configuration", "user_VLevel", userVLevel);
    }

    public static int getPLevel() {
        return getInt("com.netease.cc.mobile.configuration", "user_PLevel", 0);
    }

    public static void setUserPLevel(int userPLevel) {
        putInt("com.netease.cc.mobile.configuration", "user_PLevel", userPLevel);
    }

    public static void setLabel(String label) {
        putString("com.netease.cc.mobile.configuration", "label", label);
    }

    // 用户性别
    public static void setUserGender(int gender) {
        putInt("com.netease.cc.mobile.configuration", "user_gender", gender);
    }

    // 头像
    public static void setAvatarUrl(String avatarUrl) {
        putString("com.netease.cc.mobile.configuration", "avatar_url", avatarUrl);
    }

    public static void setUserCuteId(int cuteId) {
        putInt("com.netease.cc.mobile.configuration", "user_cuteId", cuteId);
    }

    public static String getPUrl() {
        return getString("com.netease.cc.mobile.configuration", "userPUrl", "");
    }

    public static void setUserPUrl(String pUrl) {
        putString("com.netease.cc.mobile.configuration", "userPUrl", pUrl);
    }

    public static int getPType() {
        return getInt("com.netease.cc.mobile.configuration", "user_PType", 0);
    }

    public static void setUserPType(int pType) {
        putInt("com.netease.cc.mobile.configuration", "user_PType", pType);
    }

    // 房间类型
    public static int getStealth() {
        return getInt("com.netease.cc.mobile.configuration", PreferenceKeys.stealthKey, 0);
    }

    public static void setStealth(int stealth) {
        putInt("com.netease.cc.mobile.configuration", PreferenceKeys.stealthKey, stealth);
    }

    // 未登录时返回默认值
    private static long getLongPref(String key, long defValue) {
        if (isLoggedInAndValid()) {
            return getLong("com.netease.cc.mobile.configuration", key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * The argument named defValue is the value stored; writing ignores the login state.
     */
    private static void setLongPref(String key, long defValue) {
        putLong("com.netease.cc.mobile.configuration", key, defValue);
    }


    /**
     * Saves the gift id together with today's date in yyyy-MM-dd form in one edit, so the
     * selection records the day it was made, read back by getSavedGiftDate.
     */
    public static void saveGiftIdAndDate(int giftId) {
        SharedPreferences preferences = getPreferences("com.netease.cc.mobile.configuration");
        if (null != preferences) {
            preferences.edit()
                    .putInt(PreferenceKeys.selectedGiftIdKey, giftId)
                    .putString(PreferenceKeys.selectedGiftResetDateKey, DateUtils.formatNow("yyyy-MM-dd"))
                    .apply();
        }
    }

    /**
     * Removes id, count and date together, so the getters then fall back to their defaults: id 0,
     * count 10, date null.
     */
    public static void clearSavedGift() {
        SharedPreferences preferences = getPreferences("com.netease.cc.mobile.configuration");
        if (null != preferences) {
            preferences.edit()
                    .remove(PreferenceKeys.selectedGiftIdKey)
                    .remove(PreferenceKeys.selectedGiftNumKey)
                    .remove(PreferenceKeys.selectedGiftResetDateKey)
                    .apply();
        }
    }

    public static String getSavedGiftDate() {
        // null when no gift has been saved or after clearSavedGift.
        return getString("com.netease.cc.mobile.configuration", PreferenceKeys.selectedGiftResetDateKey, null);
    }

    public static int getSavedGiftId() {
        return getInt("com.netease.cc.mobile.configuration", PreferenceKeys.selectedGiftIdKey, 0);
    }

    public static int getNameplate() {
        return getInt("com.netease.cc.mobile.configuration", "user_nameplate", 0);
    }

    /**
     * Stored apart from saveGiftIdAndDate, so the count can change without touching the saved
     * date.
     */
    public static void saveGiftCount(int num) {
        putInt("com.netease.cc.mobile.configuration", PreferenceKeys.selectedGiftNumKey, num);
    }

    public static int getWealthLevel() {
        return getInt("com.netease.cc.mobile.configuration", "user_wealth_level", 0);
    }

    public static String getBadgeInfo() {
        return getString("com.netease.cc.mobile.configuration", "user_badge_info", "");
    }

    public static void setDiamond(long num) {
        setLongPref(PreferenceKeys.diamondNumKey, num);
    }

    public static long getDiamond() {
        return getLongPref(PreferenceKeys.diamondNumKey, 0);
    }

    public static void setGiftDiamond(long num) {
        setLongPref(PreferenceKeys.giftDiamondNumKey, num);
    }

    public static long getGiftDiamond() {
        return getLongPref(PreferenceKeys.giftDiamondNumKey, 0);
    }

    public static void setGiftGold(long num) {
        setLongPref(PreferenceKeys.giftGoldNumKey, num);
    }

    public static long getGiftGold() {
        return getLongPref(PreferenceKeys.giftGoldNumKey, 0);
    }

    public static void setSilverCoin(long num) {
        setLongPref(PreferenceKeys.silverCoinNumKey, num);
    }

    public static long getSilverCoin() {
        return getLongPref(PreferenceKeys.silverCoinNumKey, 0);
    }

    public static void setGiftSilver(long num) {
        setLongPref(PreferenceKeys.giftSilverNumKey, num);
    }

    public static long getGiftSilver() {
        return getLongPref(PreferenceKeys.giftSilverNumKey, 0);
    }

    public static void setGoldCoin(long num) {
        setLongPref(PreferenceKeys.goldCoinNumKey, num);
    }

    public static long getGoldCoin() {
        return getLongPref(PreferenceKeys.goldCoinNumKey, 0);
    }

    public static void setFreeTicket(long num) {
        setLongPref(PreferenceKeys.ticketFreeNumKey, num);
    }

    public static long getFreeTicket() {
        return getLongPref(PreferenceKeys.ticketFreeNumKey, 0);
    }

    public static void setPaidTicket(long num) {
        setLongPref(PreferenceKeys.ticketPaidNumKey, num);
    }

    public static long getPaidTicket() {
        return getLongPref(PreferenceKeys.ticketPaidNumKey, 0);
    }

    /**
     * Wallet gold plus gift gold, for example 30 and 20 give 50; both parts go through
     * getLongPref, so the sum is 0 when logged out.
     */
    public static long getTotalGoldCoin() {
        return getGoldCoin() + getGiftGold();
    }

    public static long getTotalSilverCoin() {
        return getSilverCoin() + getGiftSilver();
    }

    /**
     * The result is free plus paid tickets, or 0 when not logged in; getLongPref would give 0 for
     * each part in that case as well.
     */
    public static long getCTicket() {
        if (isLoggedInAndValid()) {
            long free = getFreeTicket();
            long paid = getPaidTicket();
            return free + paid;
        }

        return 0;
    }


    /**
     * Stamps the current time under a key with the uid filled into %s, so uid "123" gives
     * anchor_gift_dialog_auto_show_time_123 and each account has its own record.
     */
    public static void setAutoShowTimeNow() {
        putLong("com.netease.cc.mobile.configuration", formatString("anchor_gift_dialog_auto_show_time_%s", getCurrentUserKeySuffix()), System.currentTimeMillis());
    }

    /**
     * 是否可以展示主播礼物弹窗
     */
    public static boolean isAutoShowExpired() {
        // Returns false only when the stored stamp is on the same day as now per
        // DateUtils.isSameDay, so after setAutoShowTimeNow the result stays false until the day
        // changes.
        long nowDate = System.currentTimeMillis();
        long autoShowDate = getLong("com.netease.cc.mobile.configuration", formatString("anchor_gift_dialog_auto_show_time_%s", getCurrentUserKeySuffix()), 0);
        boolean isSameDate = DateUtils.isSameDay(autoShowDate, nowDate);
        if (isSameDate) {
            return false;
        }
        return true;
    }

    /**
     * 手机号
     */
    public static String getBindPhone() {
        // Per-uid key; when the uid in UserInfoController changes, values saved under the old uid
        // are no longer found.
        return getString("com.netease.cc.mobile.configuration", formatString("user_bind_phone_%s", getCurrentUserKeySuffix()), "");
    }

    public static void setBindPhone(String phone) {
        putString("com.netease.cc.mobile.configuration", formatString("user_bind_phone_%s", getCurrentUserKeySuffix()), phone);
    }

    //是否需要真实绑定手机号, 默认true
    public static boolean isRealBindPhone() {
        // Defaults to true for an account that has never stored the flag.
        return getBoolean("com.netease.cc.mobile.configuration", formatString("user_real_bind_phone_%s", getCurrentUserKeySuffix()), true);
    }

    public static void setRealBindPhone(boolean result) {
        putBoolean("com.netease.cc.mobile.configuration", formatString("user_real_bind_phone_%s", getCurrentUserKeySuffix()), result);
    }

    public static String getUsernameByUserInput() {
        return getString("com.netease.cc.mobile.configuration", "username_by_user_input", "");
    }

    public static String getPasswordByUserInput() {
        return getString("com.netease.cc.mobile.configuration", "password_by_user_input", "");
    }

    /**
     * Writes user_name, password and login_type in one edit; nothing happens if getPreferences
     * yields null.
     */
    public static void saveLoginInfo(String username, String password, int loginHistoryType) {
        SharedPreferences preferences = getPreferences("com.netease.cc.mobile.configuration");
        if (null != preferences) {
            preferences.edit()
                    .putString("user_name", username)
                    .putString("password", password)
                    .putInt("login_type", loginHistoryType)
                    .apply();
        }
    }

    /**
     * Every login-gated value in this class depends on this LoginManager check.
     */
    public static boolean isLoggedInAndValid() {
        return LoginManager.getInstance().isLoggedIn();
    }

    @Deprecated
    public static String getDeprecatedUserInfo() {
        return UserInfoController.getInstance().appId;
    }

    /**
     * The uid from UserInfoController fills the %s in each per-user key pattern.
     */
    public static String getCurrentUserKeySuffix() {
        return UserInfoController.getInstance().uid;
    }

    //用户设定的弹幕位置
    public static int getDanmakuPos(int defaultValue) {
        // The caller supplies the fallback, so the default position is decided outside this class.
        return getInt("com.netease.cc.mobile.configuration", "danmaku_pos", defaultValue);
    }

    public static void setDanmakuPos(int pos) {
        putInt("com.netease.cc.mobile.configuration", "danmaku_pos", pos);
    }

    public static boolean getPrivacyPolicyAgreed() {
        // Per-uid key, so agreement given under one account does not carry over to another;
        // defaults to false.
        return getBoolean("com.netease.cc.mobile.configuration", formatString("agree_privacy_policy_%s", getCurrentUserKeySuffix()), false);
    }

    public static void setPrivacyPolicyAgreed(boolean agreed) {
        putBoolean("com.netease.cc.mobile.configuration", formatString("agree_privacy_policy_%s", getCurrentUserKeySuffix()), agreed);
    }


    public static int getSavedGiftCount() {
        // Falls back to 10 when no count has been saved, for example right after clearSavedGift.
        return getInt("com.netease.cc.mobile.configuration", PreferenceKeys.selectedGiftNumKey, 10);
    }


}
