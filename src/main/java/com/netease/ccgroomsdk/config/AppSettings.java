/*
 * Static access point for the SDK's persisted settings, which are split across two stores. Most
 * getters and setters read and write fixed entries in SharedPreferences files through the
 * inherited SharedPrefsHelper, and each returns a default when the entry or the SDK context is
 * absent. Remotely supplied settings live in a greenDAO table of AppConfigInfo rows keyed by
 * string. Here all table access goes through getDbStringValue and setDbValue, and the
 * getSetting*Value readers parse the table's strings. A device id is generated once, stored in a
 * separate preferences file, and handed out with a one-character prefix.
 */
package com.netease.ccgroomsdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.constants.PreferenceKeys;

import app.db.schema.DatabaseManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.common.AppConfigInfo;
import greendao.common.AppConfigInfoDao;

import java.util.List;
import java.util.UUID;

/**
 * 应用设置
 *
 */
@SuppressLint("ApplySharedPref")
public class AppSettings extends SharedPrefsHelper {
    /**
     * Tag for the warnings logged when a table read or write throws.
     */
    private static String logTag = "AppConfig";
    /**
     * Online-data keys are built as prefix + key + "_" + app version name. Key "foo" under version
     * name V becomes "online_data_foo_V", so a value written under one version name is not found
     * after the name changes.
     */
    private static String onlineDataPrefix = "online_data_";

    public static boolean hasEnterRoom() {
        return SharedPrefsHelper.getBoolean("com.netease.cc.app.setting", "has_enter_room", false);
    }

    /**
     * Reads the versioned table key. A missing row and an empty stored value both come back as an
     * empty string.
     */
    public static String getOnlineDataValue(Context context, String key) {
        return getDbValue(onlineDataPrefix + key + "_" + DeviceInfo.getVersionName(context));
    }

    /**
     * Clears every entry of the separate lbsconfig preferences file, not one key. apply() writes
     * to disk asynchronously.
     */
    public static void clearLbsConfig() {
        SharedPrefsHelper.clearPrefs("com.netease.cc.lbsconfig");
    }

    public static void setCcToken(String token) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "key_cc_token", token);
    }

    public static String getDebugTcpConnectIp() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "debug_tcp_connect_ip", "");
    }

    public static String getUrsPrivateKey() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "urs_private_key", "");
    }

    /**
     * The default 0 stands for no debug port, and isDebugTcpConnectConfigured relies on that.
     */
    public static int getDebugTcpConnectPort() {
        return SharedPrefsHelper.getInt("com.netease.cc.app.setting", "debug_tcp_connect_port", 0);
    }

    public static boolean hasCrashLogFlag() {
        return SharedPrefsHelper.getBoolean("com.netease.cc.app.setting", "has_crash_log_flag", false);
    }

    public static String getLastCrashTime() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "last_crash_time", "");
    }

    /**
     * Prepends "1" to the 15-character device id, giving a 16-character string. The id is created
     * and stored on first use.
     */
    public static String getPrefixedUuidOne() {
        return "1" + getDeviceUuid();
    }

    /**
     * Same as getPrefixedUuidOne but with prefix "3", so both share one underlying device id.
     */
    public static String getPrefixedUuidThree() {
        return "3" + getDeviceUuid();
    }

    public static boolean isOnlineLogReportEnabled() {
        return SharedPrefsHelper.getBoolean("com.netease.cc.app.setting", "online_log_report_switch", true);
    }

    /**
     * Empty string is the default, so callers cannot tell a missing row from an empty one.
     */
    private static String getDbValue(String key) {
        return getDbStringValue(key, "");
    }

    public static String getGiftGameTypeConfig() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "gift_gameType_config", "");
    }

    public static String getComboEffectConfig() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", PreferenceKeys.defaultComboEffectKey, "");
    }

    public static long getMallLimitationDate() {
        return SharedPrefsHelper.getLong("com.netease.cc.app.setting", PreferenceKeys.mallLimitationDateKey, 0L);
    }

    public static String getGpuRenderer() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", PreferenceKeys.gpuRendererKey, "");
    }

    public static String getGiftWhiteListCache() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", PreferenceKeys.roomGiftWhiteListKey, "");
    }

    public static String getInputMsg() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "app.input_msg", "");
    }

    public static int getLastKickOutRoomId() {
        return SharedPrefsHelper.getInt("com.netease.cc.app.setting", "last_kick_out_room_id", 0);
    }

    public static String getDefaultCtCode() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "default_ct_code", "");
    }

    public static String getRecentlyUsedCtCode() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", "recently_used_ct_code", "");
    }

    public static boolean isKeepVideoPlayingInBackground() {
        return SharedPrefsHelper.getBoolean("com.netease.cc.app.setting", "keep_video_playing_in_background", true);
    }

    public static boolean isShowCareBtnState() {
        return SharedPrefsHelper.getBoolean("com.netease.cc.app.setting", "show_care_btn_state", true);
    }

    /**
     * Takes a random UUID, strips its four hyphens to leave 32 hex digits, and keeps the first 15.
     * For example, 0a1b2c3d-4e5f-4071-... becomes 0a1b2c3d4e5f407. Both forms go to the debug log.
     */
    private static String generateRandomUuid() {
        String uuidStr = UUID.randomUUID().toString();
        String randomUUID = uuidStr.replace("-", "").substring(0, 15);
        Log.debug("RandomUUID", "uuidStr: " + uuidStr + "  randomUUID: " + randomUUID, false);
        return randomUUID;
    }

    public static int getLastKickOutChannelId() {
        return SharedPrefsHelper.getInt("com.netease.cc.app.setting", "last_kick_out_channel_id", 0);
    }

    /**
     * Synchronized so that concurrent first callers cannot each store a different id. The stored
     * value is re-read under the lock, and a new id is made and saved only if it is still empty.
     * With a null SDK context the read yields "" and the write is skipped, so each call then makes
     * a fresh id.
     */
    private synchronized static String getOrCreateDeviceUuid() {
        String randomUUID = SharedPrefsHelper.getString("com.netease.ccgroomsdk.push", "device_UUID", "");
        if (StringUtils.isNotEmpty(randomUUID)) {
            return randomUUID;
        } else {
            String randomUUID2 = generateRandomUuid();
            Log.debug("AppConfig", "generateDeviceRandomUUID   randomUUID: " + randomUUID2, false);
            SharedPrefsHelper.putString("com.netease.ccgroomsdk.push", "device_UUID", randomUUID2);
            return randomUUID2;
        }
    }



    public static void setGiftWhiteListCache(String value) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", PreferenceKeys.roomGiftWhiteListKey, value);
    }

    /**
     * Uses the same versioned key as getOnlineDataValue and returns whatever setDbValue reports.
     */
    public static boolean setOnlineDataValue(Context context, String key, String value) {
        return setDbValue(onlineDataPrefix + key + "_" + DeviceInfo.getVersionName(context), value);//设置成功跟失败，返回值不一样
    }

    /**
     * Upserts one row. The first row with this key is reused, so insertOrReplace overwrites it;
     * otherwise a new row is built. Returns false when the DAO is null, when insertOrReplace gives
     * a row id of 0 or less, or on any exception, which is logged with the key.
     */
    public static boolean setDbValue(String key, String value) {
        long timeSecond;
        boolean setSuccess = true;
        try {
            AbstractDao dao = DatabaseManager.getInstance().getAppConfigInfoDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(AppConfigInfoDao.Properties.Key.eq(key));
                List list = queryBuilder.list();
                AppConfigInfo info;
                if (list != null && list.size() > 0) {
                    info = (AppConfigInfo) list.get(0);
                } else {
                    info = new AppConfigInfo();
                }
                info.setKey(key);
                info.setValue(value);
                // Stores update time as whole epoch seconds in a string; for example, 12345678 ms
                // becomes "12345".
                timeSecond = System.currentTimeMillis() / 1000;
                info.setUpdateTime(String.valueOf(timeSecond));
                if (dao.insertOrReplace(info) <= 0) {
                    return false;
                }
                return setSuccess;
            }
        } catch (Exception e) {
            Log.warn(logTag, "setDBValue exception!" + key, true);
        }
        return false;
    }

    /**
     * Needs all three: a non-empty IP, one that StringUtils accepts as an IP address, and a port
     * above 0. The defaults of empty and 0 therefore mean not configured.
     */
    public static boolean isDebugTcpConnectConfigured() {
        String tcpConnectIp = getDebugTcpConnectIp();
        int tcpConnectPort = getDebugTcpConnectPort();
        return StringUtils.isNotEmpty(tcpConnectIp) && StringUtils.isIpAddress(tcpConnectIp) && tcpConnectPort > 0;
    }

    public static void setLastCrashTime(String time) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "last_crash_time", time);
    }

    public static void setGiftGameTypeConfig(String giftGameTypeConfig) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "gift_gameType_config", giftGameTypeConfig);
    }

    /**
     * Overwrites the id that the prefixed getters use. Storing an empty string makes the next read
     * generate a new id.
     */
    public static void setDeviceUuid(@NonNull String deviceUuid) {
        SharedPrefsHelper.putString("com.netease.ccgroomsdk.push", "device_UUID", deviceUuid);
    }

    public static void setChampionCache(String value) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", PreferenceKeys.giftWeekChampionKey, value);
    }

    public static void setDefaultComboGiftEffect(String value) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", PreferenceKeys.defaultComboEffectKey, value);
    }

    public static void setGpuRenderer(String value) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", PreferenceKeys.gpuRendererKey, value);
    }

    public static void setInputMsg(String msg) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "app.input_msg", msg);
    }

    public static void setRecentlyUsedCtCode(String ctCode) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "recently_used_ct_code", ctCode);
    }

    public static String getChampionCache() {
        return SharedPrefsHelper.getString("com.netease.cc.app.setting", PreferenceKeys.giftWeekChampionKey, "");
    }

    public static void setDefaultCtCode(String ctCode) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", "default_ct_code", ctCode);
    }


    /**
     * A missing row or empty value reaches parseLongOrDefault as an empty string, together with
     * the caller's default.
     */
    public static long getSettingLongValue(String key, long defaultValue) {
        return StringUtils.parseLongOrDefault(getDbValue(key), defaultValue);
    }

    public static void setKeepVideoPlayingInBackground(boolean value) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", "keep_video_playing_in_background", value);
    }

    public static void setShowCareBtnState(boolean value) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", "show_care_btn_state", value);
    }

    /**
     * Reads only the first row matching the key. An empty stored value is treated like a missing
     * row and yields defaultValue, as do a null DAO and any exception, which is logged with the
     * key.
     */
    public static String getDbStringValue(String key, String defaultValue) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getAppConfigInfoDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(AppConfigInfoDao.Properties.Key.eq(key));
                List list = queryBuilder.list();
                if (list != null && list.size() > 0) {
                    String value = ((AppConfigInfo) list.get(0)).getValue();
                    if (StringUtils.isNotEmpty(value)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            Log.warn(logTag, "getDBValue exception!" + key, true);
        }
        return defaultValue;
    }

    public static void setOnlineLogReportEnabled(boolean enabled) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", "online_log_report_switch", enabled);
    }

    public static void setCrashLogFlag(boolean flag) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", "has_crash_log_flag", flag);
    }

    /**
     * Unlocked fast path: a stored id is returned directly, and only an empty or null one enters
     * the synchronized create step.
     */
    private static String getDeviceUuid() {
        String randomUUID = SharedPrefsHelper.getString("com.netease.ccgroomsdk.push", "device_UUID", "");
        if (StringUtils.isEmptyOrNull(randomUUID)) {
            return getOrCreateDeviceUuid();
        }
        return randomUUID;
    }

    @Nullable
    public static SharedPreferences getPreferences(String key) {
        return SharedPrefsHelper.getPreferences(key);
    }

    public static void setHasEnterRoom(boolean hasEnterRoom) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", "has_enter_room", hasEnterRoom);
    }

    /**
     * wifi picks the Wi-Fi key when true and the 4G key otherwise; the stored value is the
     * string argument.
     */
    public static void setSelectedVbr(String vbr, boolean wifi) {
        SharedPrefsHelper.putString("com.netease.cc.app.setting", wifi ? PreferenceKeys.vbrSelectedWifiKey : PreferenceKeys.vbrSelected4gKey, vbr);
    }

    /**
     * The default is encoded as "1" or "0", so a missing or empty row yields it. After that, only
     * the exact string "1" is true, so a stored "true" reads false. For example, default true with
     * no row gives "1", which is true; a stored "0" gives false.
     */
    public static boolean getSettingBooleanValue(String key, boolean defaultValue) {
        return "1".equals(getDbStringValue(key, defaultValue ? "1" : "0"));
    }

    public static void setLastKickOutChannelId(int channelId) {
        SharedPrefsHelper.putInt("com.netease.cc.app.setting", "last_kick_out_channel_id", channelId);
    }

    public static int getSettingIntValue(String key, int defaultValue) {
        return StringUtils.parseIntOrDefault(getDbValue(key), defaultValue);
    }

    /**
     * Kept in its own preferences file. The key joins the current default input method id from
     * Settings.Secure with the portrait argument, so each keyboard and portrait value has its own
     * height. Returns 0 when nothing is stored.
     */
    public static int getSoftInputHeight(Context context, int portrait) {
        return SharedPrefsHelper.getInt("softInputHeight", "softInputHeight" + Settings.Secure.getString(context.getContentResolver(), "default_input_method") + portrait, 0);
    }

    /**
     * Must be given the same portrait value the reader uses, or the height lands under a different
     * key.
     */
    public static void setSoftInputHeight(Context context, int height, int portrait) {
        SharedPrefsHelper.putInt("softInputHeight", "softInputHeight" + Settings.Secure.getString(context.getContentResolver(), "default_input_method") + portrait, height);
    }

    /**
     * wifi picks the Wi-Fi key when true and the 4G key otherwise.
     */
    public static void setHighestVbrSelected(boolean selected, boolean wifi) {
        SharedPrefsHelper.putBoolean("com.netease.cc.app.setting", wifi ? PreferenceKeys.highestVbrSelectedWifiKey : PreferenceKeys.highestVbrSelected4gKey, selected);
    }

    public static void setMallLimitationDate(long date) {
        SharedPrefsHelper.putLong("com.netease.cc.app.setting", PreferenceKeys.mallLimitationDateKey, date);
    }

    public static void setLastKickOutRoomId(int roomId) {
        SharedPrefsHelper.putInt("com.netease.cc.app.setting", "last_kick_out_room_id", roomId);
    }
}
