/*
 * Holds process-wide settings in static fields, filled from a server auth response and from the
 * "pref" SharedPreferences file, and uses them to answer rate-limit and time-window checks.
 * loadConfig calls AuthManager.auth and hands the result to applyConfig. applyConfig copies each
 * response section into the fields and queues many of them on one editor, which is committed at
 * the end. loadLastState reads those same keys back, so a later start begins from the last saved
 * values. Daily counters for checkNgpsLimit and checkCallAmapCount are kept in the same
 * preferences file, tagged with a day timestamp.
 */
package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthConfig {
    public static boolean sdkEnabled = true;

    private static boolean fsEnabled;
    private static boolean usEnabled;
    private static int userLevel;
    /**
     * Minimum gap in milliseconds between relocations, read by isRelocateDue. It is replaced by
     * 1000 times the "rs" interval only when the "rs" entry has its secure flag set.
     */
    private static long relocateMinInterval = 5000;
    private static long lastRelocateTime;
    /**
     * Length in milliseconds, counted from lastRelocateTime, during which isRelocateDue can return
     * true. It stays 0 until an "rs" entry with a numeric "t" is parsed.
     */
    private static long relocateWindow;
    private static boolean relocateEnabled;
    private static int fsLevel;
    private static boolean usFlag;

    public static boolean isExceptionEnabled() {
        return exceptionEnabled;
    }

    private static boolean exceptionEnabled = true;
    private static int exceptionFnLimit = 1000;
    private static boolean exceptionIgnoreUpload = false;
    /**
     * Upper bound on exception packets. Values from the server are clamped to 30..500 in
     * applyConfig before they are stored.
     */
    private static int exceptionMaxPackets = 200;
    private static int exceptionMsInterval = 20;
    private static boolean configLoaded = true;
    /**
     * A value of -1 means no daily limit, so checkCallAmapCount allows every call without
     * counting.
     */
    private static int callAmapCount = -1;
    private static boolean callAmapEnabled = true;
    private static long callAmapSysTime = 0L;
    private static ArrayList<String> serviceNames = new ArrayList();
    private static boolean ngpsEnabled = false;
    private static int ngpsCooldown = 3000;
    /**
     * Daily cap for checkNgpsLimit, where -1 means no cap. applyConfig sets it to half of the
     * server's "t" value.
     */
    private static int ngpsMaxCount = 3000;
    private static boolean cacheAble = true;
    /**
     * Cache lifetime in milliseconds used by isCacheValid. A negative value means cached data
     * never expires.
     */
    private static long cacheTime = 300000L;

    static boolean callbackDexEnabled = false;
    private static boolean gpsGeoEnabled = true;
    private static int gpsGeoCount = 80;

    /**
     * Minimum gap in milliseconds between config refreshes, checked by isConfigNeedUpdate. The
     * default of 3,600,000 is one hour.
     */
    static int sdkAuthIntervalMs = 3600000;
    private static boolean indoorEnabled = false;
    private static boolean noLocationAllowed = true;
    private static boolean mockLocationFound = false;

    static long lastConfigTime = 0;
    static boolean configUpdateNeeded = false;
    static boolean reLocationEnabled = true;

    private static boolean aswEnabled = true;
    /**
     * Interval in milliseconds from the "15O" extras section, or -1 when that feature is off or
     * this device's manufacturer is not listed.
     */
    private static long awsInterval = -1;
    private static boolean locationEnabled15U = true;
    /**
     * isLocationEnabled15U requires this to be greater than 0 as well as the 15U flag being set.
     */
    private static int locationYn = 1;

    private static boolean authEnabled = true;
    private static int authCount = 5;
    private static boolean needReport = false;
    private static String authHost = "CMjAzLjEwNy4xLjEvMTU0MDgxL2Q";
    private static long locationSysTime = 0;

    public static boolean configAble17Y = false;
    public static boolean mupEnabled = false;
    /**
     * Byte limit derived from the "17Y" max value in kilobytes. The default 20480 is 20 KB.
     */
    public static int maxUploadBytes = 20480;
    /**
     * Interval in milliseconds derived from the "17Y" inv value in hours. The default 10,800,000
     * is 3 hours.
     */
    public static int uploadInterval = 10800000;

    public static int getLocationYn() {
        return locationYn;
    }

    /**
     * Reads one nested entry into a LocateConfig: "b" maps to enabled, "t" to type, "st" to secure
     * and "i" to interval, with interval 0 when "i" is absent. getJSONObject throws when the key
     * is missing or is not an object; that is caught and reported, and null is returned, so
     * callers skip that entry.
     */
    private static LocateConfig parseLocateConfig(JSONObject config, String key) {
        LocateConfig result = null;
        try {
            if (config != null) {
                JSONObject sub = config.getJSONObject(key);
                if (sub != null) {
                    result = new LocateConfig();
                    result.enabled = AuthManager.parseBoolFlag(sub.optString("b"), false);
                    result.type = sub.optString("t");
                    result.secure = AuthManager.parseBoolFlag(sub.optString("st"), false);
                    result.interval = sub.optInt("i", 0);
                }
            }
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "AuthUtil", "getLocateObj");
        }
        return result;
    }

    /**
     * Returns true only when relocation is enabled, the current time is still within
     * relocateWindow of the moment the "rs" config was applied, and at least relocateMinInterval
     * has passed since lastTime. Example: window 60000, min interval 5000, config applied at
     * 100000. At now 130000 with lastTime 124000, 30000 ≤ 60000 and 6000 ≥ 5000, so the result is
     * true. At now 170000, 70000 > 60000, so the result is false.
     */
    public static boolean isRelocateDue(long lastTime) {
        long now = SystemUtil.elapsedTime();
        if (!relocateEnabled) {
            return false;
        }
        if (now - lastRelocateTime > relocateWindow) {
            return false;
        }
        return now - lastTime >= relocateMinInterval;
    }

    /**
     * Returns applyConfig's result. It returns false when the auth result is null or when the auth
     * call throws. configLoaded is set to true before any work is done, so isConfigLoaded reports
     * true even after a failed attempt.
     */
    public static boolean loadConfig(Context context) {
        configLoaded = true;
        boolean loaded = false;
        try {
            AuthManager.AuthResult result = AuthManager.auth(context, ErrorReporter.getLogEntry(), ErrorReporter.getAuthParams());
            if (result != null) {
                result.isEnabled();
                //处理配置
                loaded = applyConfig(context, result);
            }
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "AuthUtil", "getConfig");
        }
        // The timestamp is recorded whether or not loading succeeded, so isConfigNeedUpdate waits
        // a full sdkAuthIntervalMs before asking again after a failure too.
        lastConfigTime = SystemUtil.elapsedTime();
        SystemUtil.elapsedTime();
        return loaded;
    }

    /**
     * Returns true when an NGPS request may go ahead, and records it in the daily counter. A call
     * within ngpsCooldown of lastTime is refused. With ngpsMaxCount of -1, every other call is
     * allowed and nothing is stored. Example with ngpsMaxCount 2: the first call of a day resets
     * the counter and stores 1, returning true. The second call sees 1 < 2, stores 2 and returns
     * true. The third call sees 2 ≥ 2 and returns false.
     */
    public static boolean checkNgpsLimit(Context context, long lastTime) {
        if (!ngpsEnabled) {
            return false;
        }
        long currentTime = SystemUtil.currentTime();
        if (currentTime - lastTime < ngpsCooldown) {
            return false;
        } else if (ngpsMaxCount == -1) {
            return true;
        } else {
            long savedTime = SharedPrefsUtil.getLong(context, "pref", "ngpsTime", 0L);
            boolean sameDay = SystemUtil.isSameDay(currentTime, savedTime);

            SharedPreferences.Editor editor;
            // On a new day, the day stamp and a zero count are committed at once. Then 1 is queued
            // on a fresh editor, so the current call counts as the first of the day. This path
            // does not compare against ngpsMaxCount, so even a cap of 0 lets the first call of
            // each day through.
            if (!sameDay) {
                try {
                    editor = context.getSharedPreferences("pref", 0).edit();
                    editor.putLong("ngpsTime", currentTime);
                    editor.putInt("ngpsCount", 0);
                    SharedPrefsUtil.commit(editor);
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "resetPrefsNGPS");
                }

                editor = SharedPrefsUtil.getEditor(context, "pref");
                SharedPrefsUtil.putInt(editor, "ngpsCount", 1);
            } else {
                int count = SharedPrefsUtil.getInt(context, "pref", "ngpsCount", 0);
                // Refusing here leaves the stored count unchanged, so calls keep being refused
                // until the day changes.
                if (count >= ngpsMaxCount) {
                    return false;
                } else {
                    editor = SharedPrefsUtil.getEditor(context, "pref");
                    SharedPrefsUtil.putInt(editor, "ngpsCount", count + 1);
                }
            }

            // Commits the incremented or restarted count. Without this, the next call would read
            // the old value and allow more calls than the cap.
            SharedPrefsUtil.commit(editor);
            return true;
        }
    }

    /**
     * Copies each response section into the static fields. Every section has its own try block, so
     * a malformed section is reported or ignored without stopping the ones after it. success
     * becomes true once every section has been attempted; it stays false only if getting the
     * editor or the outer block itself fails. All keys queued on the editor are written by the
     * single commit in the finally block.
     */
    private static boolean applyConfig(Context context, AuthManager.AuthResult result) {
        boolean success = false;
        SharedPreferences.Editor editor = null;
        try {
            editor = SharedPrefsUtil.getEditor(context, "pref");

            try {
                JSONObject mobileConfig = result.mobileConfig;
                if (mobileConfig != null) {
                    // SDK auth interval and flags
                    try {
                        // "at" is in minutes. When it is missing, 123 gives 7,380,000 ms. The
                        // multiplication is done in int, so values above 35791 minutes wrap
                        // around.
                        sdkAuthIntervalMs = 60 * 1000 * mobileConfig.optInt("at", 123);
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex, "AuthUtil", "requestSdkAuthInterval");
                    }

                    try {
                        // The current field value is passed as the fallback to parseBoolFlag. Each
                        // of these flags in the mobile section uses that pattern.
                        indoorEnabled = AuthManager.parseBoolFlag(mobileConfig.optString("ila"), indoorEnabled);
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex, "AuthUtil", "loadConfigData_indoor");
                    }

                    try {
                        callbackDexEnabled = AuthManager.parseBoolFlag(mobileConfig.optString("icbd"), callbackDexEnabled);
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex, "AuthUtil", "loadConfigData_CallBackDex");
                    }

                    try {
                        if (context != null && mobileConfig != null) {
                            // Saved under "fr" so that loadLastState restores it on the next
                            // start.
                            reLocationEnabled = AuthManager.parseBoolFlag(mobileConfig.optString("re"), reLocationEnabled);
                            SharedPrefsUtil.putBoolean(editor, "fr", reLocationEnabled);
                        }
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex, "AuthUtil", "checkReLocationAble");
                    }

                    try {
                        // This value is not written to preferences. After a restart it returns to
                        // its default until a new response arrives.
                        noLocationAllowed = AuthManager.parseBoolFlag(mobileConfig.optString("nla"), noLocationAllowed);
                    } catch (Throwable ex) {
                    }

                    try {
                        // Saved under "asw" for loadLastState.
                        aswEnabled = AuthManager.parseBoolFlag(mobileConfig.optString("asw"), aswEnabled);
                        SharedPrefsUtil.putBoolean(editor, "asw", aswEnabled);
                    } catch (Throwable ex) {
                    }

                    // mock location detection list
                    try {
                        // "mlpl" is a list of package names. The loop stops at the first one that
                        // is installed, so the flag ends up true if any listed package is present.
                        // When the list is missing or empty, the previous value is kept. The
                        // result is not persisted.
                        JSONArray mockList = mobileConfig.optJSONArray("mlpl");
                        if (mockList != null && mockList.length() > 0) {
                            for (int i = 0; i < mockList.length(); ++i) {
                                String pkg = mockList.getString(i);
                                mockLocationFound = SystemUtil.isPackageInstalled(context, pkg);
                                if (mockLocationFound) {
                                    break;
                                }
                            }
                        }
                    } catch (Throwable ex) {
                    }
                }

                // call amap service config
                try {
                    JSONObject wifiConfig = result.wifiConfig;
                    if (wifiConfig != null) {
                        callAmapEnabled = AuthManager.parseBoolFlag(wifiConfig.optString("callamapflag"),
                                callAmapEnabled);
                        // the "co" flag is parsed but does not change anything
                        AuthManager.parseBoolFlag(wifiConfig.optString("co"), false);
                        if (callAmapEnabled) {
                            // count and sysTime are only taken from the server while the call flag
                            // is on. Otherwise the old limit values stay in place.
                            callAmapCount = wifiConfig.optInt("count", callAmapCount);
                            callAmapSysTime = wifiConfig.optLong("sysTime", callAmapSysTime);

                            // Names are appended to the existing list, and nothing in this method
                            // clears that list between loads.
                            JSONArray snArray = wifiConfig.optJSONArray("sn");
                            if (snArray != null && snArray.length() > 0) {
                                for (int i = 0; i < snArray.length(); ++i) {
                                    serviceNames.add(snArray.getString(i));
                                }
                            }

                            // When the server's day differs from the day saved under "nowtime",
                            // the counter used by checkCallAmapCount is reset immediately and
                            // stamped with the new day.
                            if (callAmapCount != -1 && callAmapSysTime != 0L) {
                                long savedTime = SharedPrefsUtil.getLong(context, "pref", "nowtime", 0L);
                                if (!SystemUtil.isSameDate(callAmapSysTime, savedTime)) {
                                    resetCallCountPrefs(context);
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataCallAMapSer");
                }

                // Exception upload config
                try {
                    AuthManager.AuthResult.AuthConfig exceptionConfig = result.authConfig;
                    if (exceptionConfig != null) {
                        exceptionEnabled = exceptionConfig.enabled;
                        // Saved under "exception". loadLastState reads it back and pushes it into
                        // the log entry.
                        SharedPrefsUtil.putBoolean(editor, "exception", exceptionEnabled);

                        JSONObject exceptionJson = exceptionConfig.offConfig;
                        // A null offConfig throws here, and the section's catch reports it. By
                        // that point exceptionEnabled and its queued key have already been set.
                        exceptionFnLimit = exceptionJson.optInt("fn", exceptionFnLimit);
                        exceptionMaxPackets = exceptionJson.optInt("mpn", exceptionMaxPackets);
                        // Clamps to the range 30..500. For example, 800 becomes 500, while 10 or 0
                        // become 30.
                        if (exceptionMaxPackets > 500) {
                            exceptionMaxPackets = 500;
                        }
                        if (exceptionMaxPackets < 30) {
                            exceptionMaxPackets = 30;
                        }

                        exceptionIgnoreUpload = AuthManager.parseBoolFlag(exceptionJson.optString("igu"),
                                exceptionIgnoreUpload);
                        exceptionMsInterval = exceptionJson.optInt("ms", exceptionMsInterval);

                        // Pushes the values to CacheManager and UploadManager so they take effect
                        // now. loadLastState repeats the same calls at startup from the stored
                        // keys.
                        CacheManager.configure(exceptionFnLimit, exceptionIgnoreUpload, exceptionMsInterval);
                        UploadManager.setEnabled(exceptionIgnoreUpload);

                        SharedPrefsUtil.putInt(editor, "fn", exceptionFnLimit);
                        SharedPrefsUtil.putInt(editor, "mpn", exceptionMaxPackets);
                        SharedPrefsUtil.putBoolean(editor, "igu", exceptionIgnoreUpload);
                        SharedPrefsUtil.putInt(editor, "ms", exceptionMsInterval);
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataUploadException");
                }

                // locate config with fs/us/rs entries
                try {
                    JSONObject gpsConfig = result.gpsConfig;
                    if (gpsConfig != null) {
                        // When "able" is false or missing, none of the fs, us or rs fields are
                        // touched, and they keep their previous values.
                        boolean gpsEnabled = AuthManager.parseBoolFlag(gpsConfig.optString("able"), false);
                        if (gpsEnabled) {
                            LocateConfig fs = parseLocateConfig(gpsConfig, "fs");
                            if (fs != null) {
                                // Each locate entry uses its "st" flag as the on switch. A
                                // non-numeric "t" keeps the previous fsLevel, and the failure is
                                // reported.
                                fsEnabled = fs.secure;
                                try {
                                    fsLevel = Integer.parseInt(fs.type);
                                } catch (Throwable ex) {
                                    ErrorReporter.report(ex, "AuthUtil", "loadconfig part2");
                                }
                            }

                            LocateConfig us = parseLocateConfig(gpsConfig, "us");
                            if (us != null) {
                                usEnabled = us.secure;
                                usFlag = us.enabled;
                                try {
                                    userLevel = Integer.parseInt(us.type);
                                } catch (Throwable ex) {
                                    ErrorReporter.report(ex, "AuthUtil", "loadconfig part1");
                                }
                                // A level below 2 forces usEnabled off even when "st" is set. This
                                // also applies when parsing failed and the previous level, which
                                // defaults to 0, is below 2.
                                if (userLevel < 2) {
                                    usEnabled = false;
                                }
                            }

                            LocateConfig rs = parseLocateConfig(gpsConfig, "rs");
                            if (rs != null) {
                                // Enabling relocation starts the window at the current time. Its
                                // "i" value is in seconds, so 10 gives 10000 ms, and a missing "i"
                                // gives 0.
                                relocateEnabled = rs.secure;
                                if (relocateEnabled) {
                                    lastRelocateTime = SystemUtil.elapsedTime();
                                    relocateMinInterval = 1000 * rs.interval;
                                }
                                try {
                                    // "t" holds the window length in seconds; "120" gives 120000
                                    // ms. An empty or non-numeric "t" throws, which leaves the
                                    // previous window unchanged.
                                    relocateWindow = 1000 * Integer.parseInt(rs.type);
                                } catch (Throwable ex) {
                                    ErrorReporter.report(ex, "AuthUtil", "loadconfig part");
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataLocate");
                }

                // NGPS config
                try {
                    JSONObject ngpsJson = result.bluetoothConfig;
                    if (ngpsJson != null) {
                        ngpsEnabled = AuthManager.parseBoolFlag(ngpsJson.optString("able"), ngpsEnabled);
                        if (ngpsEnabled) {
                            // "c" is the cooldown in seconds. A missing value or 0 falls back to
                            // 3000 ms; 5 gives 5000 ms.
                            int coolDown = ngpsJson.optInt("c", 0);
                            if (coolDown == 0) {
                                ngpsCooldown = 3000;
                            } else {
                                ngpsCooldown = 1000 * coolDown;
                            }
                            // getInt throws when "t" is missing, leaving the old cap in place
                            // while ngpsEnabled and the cooldown are already updated. Integer
                            // division truncates toward zero: t=10 gives 5, t=1 gives 0, and t of
                            // -2 or -3 gives -1, which checkNgpsLimit treats as unlimited.
                            ngpsMaxCount = ngpsJson.getInt("t") / 2;
                        }
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataNgps");
                }

                // cache config
                try {
                    JSONObject ipConfig = result.ipConfig;
                    if (ipConfig != null) {
                        cacheAble = AuthManager.parseBoolFlag(ipConfig.optString("able"), cacheAble);
                        if (cacheAble) {
                            // "c" is in seconds, with a default of 300, which gives 300000 ms.
                            // When caching is off, cacheTime keeps its old value, but both keys
                            // are still saved.
                            cacheTime = 1000 * ipConfig.optInt("c", 300);
                        }
                        SharedPrefsUtil.putBoolean(editor, "ca", cacheAble);
                        SharedPrefsUtil.putLong(editor, "ct", cacheTime);
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataCacheAble");
                }

                // GPS geo config
                try {
                    JSONObject networkConfig = result.networkConfig;
                    if (networkConfig != null) {
                        gpsGeoEnabled = AuthManager.parseBoolFlag(networkConfig.optString("able"), gpsGeoEnabled);
                        if (gpsGeoEnabled) {
                            // Neither value in this section is persisted, so both revert to their
                            // defaults on the next start.
                            gpsGeoCount = networkConfig.optInt("c", gpsGeoCount);
                        }
                    }
                } catch (Throwable ex) {
                    ErrorReporter.report(ex, "AuthUtil", "loadConfigDataGpsGeoAble");
                }

                // Extras config
                JSONObject extras = result.extras;
                // 15O interval, optionally limited to listed manufacturers
                try {
                    if (context != null && extras != null) {
                        JSONObject aws15o = extras.optJSONObject("15O");
                        if (aws15o != null) {
                            if (AuthManager.parseBoolFlag(aws15o.optString("able"), false)) {
                                JSONArray manufacturerList = aws15o.optJSONArray("fl");
                                // When the manufacturer list is missing or empty, every device
                                // qualifies. Otherwise the match is a substring test against the
                                // array's JSON text. For example, ["abc","def"] matches a
                                // manufacturer of "abc", and also any manufacturer string that
                                // appears anywhere in that text.
                                if (manufacturerList == null || manufacturerList.length() <= 0
                                        || manufacturerList.toString().contains(Build.MANUFACTURER)) {
                                    // "iv" is in seconds, with a default of 30, which gives 30000
                                    // ms.
                                    awsInterval = aws15o.optInt("iv", 30) * 1000;
                                } else {
                                    awsInterval = -1L;
                                }
                            } else {
                                awsInterval = -1L;
                            }
                            // Stored only when a "15O" object is present. loadLastState reads it
                            // back under "awsi".
                            SharedPrefsUtil.putLong(editor, "awsi", awsInterval);
                        }
                    }
                } catch (Throwable ex) {
                }

                // 15U location state, stored for the next start
                try {
                    if (context != null && extras != null) {
                        JSONObject loc15u = extras.optJSONObject("15U");
                        if (loc15u != null) {
                            // Only locationSysTime is updated in memory here. The 15U flag and yn
                            // are only written to preferences, and they take effect once
                            // loadLastState reads them.
                            boolean able15u = AuthManager.parseBoolFlag(loc15u.optString("able"),
                                    locationEnabled15U);
                            int yn = loc15u.optInt("yn", locationYn);
                            locationSysTime = loc15u.optLong("sysTime", locationSysTime);
                            SharedPrefsUtil.putBoolean(editor, "15ua", able15u);
                            SharedPrefsUtil.putInt(editor, "15un", yn);
                            SharedPrefsUtil.putLong(editor, "15ust", locationSysTime);
                        }
                    }
                } catch (Throwable ex) {
                }

                // 17Y upload config
                try {
                    if (context != null && extras != null) {
                        // getJSONObject throws when "17Y" is missing, so this section is then
                        // skipped without a report.
                        JSONObject crash17y = extras.getJSONObject("17Y");
                        if (crash17y != null) {
                            configAble17Y = AuthManager.parseBoolFlag(
                                    crash17y.optString("able"), configAble17Y);
                            SharedPrefsUtil.putBoolean(editor, "17ya", configAble17Y);
                            mupEnabled = AuthManager.parseBoolFlag(
                                    crash17y.optString("mup"), mupEnabled);
                            SharedPrefsUtil.putBoolean(editor, "17ym", mupEnabled);

                            // "max" is in kilobytes, with a default of 20, which gives 20480
                            // bytes. Zero or negative values are ignored and leave the previous
                            // limit.
                            int maxKb = crash17y.optInt("max", 20);
                            if (maxKb > 0) {
                                SharedPrefsUtil.putInt(editor, "17yx", maxKb);
                                maxUploadBytes = 1024 * maxKb;
                            }

                            // "inv" is in hours, with a default of 3, which gives 10,800,000 ms.
                            // The multiplication is int, so values above 596 hours wrap around.
                            int intervalMin = crash17y.optInt("inv", 3);
                            if (intervalMin > 0) {
                                SharedPrefsUtil.putInt(editor, "17yi", intervalMin);
                                uploadInterval = intervalMin * 60 * 60 * 1000;
                            }
                        }
                    }
                } catch (Throwable ex) {
                }

                // 17J auth config
                try {
                    if (context != null && extras != null) {
                        JSONObject auth17j = extras.optJSONObject("17J");
                        if (auth17j != null) {
                            // Unlike most flags here, "able" falls back to false rather than to
                            // the current value, so a present but empty section turns auth off.
                            authEnabled = AuthManager.parseBoolFlag(auth17j.optString("able"), false);
                            SharedPrefsUtil.putBoolean(editor, "ok9", authEnabled);
                            if (authEnabled) {
                                String authFlag = auth17j.optString("auth");
                                // The host is stored exactly as received under "ok11". getAuthHost
                                // decodes it when read.
                                authHost = auth17j.optString("ht");
                                SharedPrefsUtil.putString(editor, "ok11", authHost);

                                AuthManager.parseBoolFlag(authFlag, false);
                                needReport = AuthManager.parseBoolFlag(
                                        auth17j.optString("nr"), false);

                                String tmStr = auth17j.optString("tm");
                                if (!TextUtils.isEmpty(tmStr)) {
                                    // A non-numeric "tm" throws. The section's catch then ignores
                                    // the error silently, and only values 1 to 19 replace
                                    // authCount.
                                    int tm = Integer.parseInt(tmStr);
                                    if (tm > 0 && tm < 20) {
                                        authCount = tm;
                                        SharedPrefsUtil.putInt(editor, "ok10", authCount);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                }

                success = true;
            } catch (Throwable ex) {
            }
        } catch (Throwable ex) {
        } finally {
            // A single commit writes every key queued by the sections above, including those
            // queued before a later section failed.
            try {
                if (editor != null) {
                    SharedPrefsUtil.commit(editor);
                }
            } catch (Throwable ex) {
            }
        }
        return success;
    }

    public static long getLocationSysTime() {
        return locationSysTime;
    }

    /**
     * Returns false when caching is off. Otherwise it returns false once at least cacheTime has
     * passed since startTime. Example: cacheTime 300000 and startTime 1,000,000. At 1,200,000,
     * 200000 < 300000, so the cache is valid. At 1,300,000 it is not valid. A negative cacheTime
     * never expires.
     */
    public static boolean isCacheValid(long startTime) {
        boolean valid = true;
        if (!cacheAble) {
            valid = false;
        } else {
            long elapsed = SystemUtil.currentTime() - startTime;
            if (cacheTime >= 0L && elapsed >= cacheTime) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Works like checkNgpsLimit, but without a cooldown. The day is taken from the server's
     * callAmapSysTime rather than the current time, so the count only restarts when a config load
     * brings a different day. Example with a count limit of 3: calls 1 to 3 of that day return
     * true, and call 4 returns false.
     */
    public static boolean checkCallAmapCount(Context context) {
        if (callAmapEnabled) {
            if (callAmapCount == -1) {
                return true;
            } else if (callAmapSysTime == 0L) {
                return true;
            } else {
                long savedTime = SharedPrefsUtil.getLong(context, "pref", "nowtime", 0L);
                boolean sameDay = SystemUtil.isSameDate(callAmapSysTime, savedTime);

                SharedPreferences.Editor editor;
                if (!sameDay) {
                    // The reset commits the new day and a zero count. Then 1 is queued on a
                    // separate editor, so this call is counted.
                    resetCallCountPrefs(context);
                    editor = SharedPrefsUtil.getEditor(context, "pref");
                    SharedPrefsUtil.putInt(editor, "count", 1);
                } else {
                    int count = SharedPrefsUtil.getInt(context, "pref", "count", 0);
                    if (count >= callAmapCount) {
                        return false;
                    } else {
                        editor = SharedPrefsUtil.getEditor(context, "pref");
                        SharedPrefsUtil.putInt(editor, "count", count + 1);
                    }
                }

                SharedPrefsUtil.commit(editor);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Restores fields from the keys applyConfig saved. Each group is read in its own try block, so
     * one unreadable key does not stop the rest. Most reads fall back to the current field value.
     * The 17Y group instead uses fixed fallbacks: 2 hours gives 7,200,000 ms, and 100 KB gives
     * 102,400 bytes.
     */
    public static void loadLastState(Context context) {
        try {
            exceptionEnabled = SharedPrefsUtil.getBoolean(context, "pref", "exception", exceptionEnabled);
            // Applies the restored flag to the shared log entry immediately.
            saveExceptionState(context);
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "AuthUtil", "loadLastAbleState p1");
        }

        try {
            exceptionFnLimit = SharedPrefsUtil.getInt(context, "pref", "fn", exceptionFnLimit);
            exceptionMaxPackets = SharedPrefsUtil.getInt(context, "pref", "mpn", exceptionMaxPackets);
            exceptionIgnoreUpload = SharedPrefsUtil.getBoolean(context, "pref", "igu", exceptionIgnoreUpload);
            exceptionMsInterval = SharedPrefsUtil.getInt(context, "pref", "ms", exceptionMsInterval);
            // Reapplies the stored exception settings to CacheManager and UploadManager, as
            // applyConfig does.
            CacheManager.configure(exceptionFnLimit, exceptionIgnoreUpload, exceptionMsInterval);
            UploadManager.setEnabled(exceptionIgnoreUpload);
        } catch (Throwable ignored) {
        }

        try {
            cacheAble = SharedPrefsUtil.getBoolean(context, "pref", "ca", cacheAble);
            cacheTime = SharedPrefsUtil.getLong(context, "pref", "ct", cacheTime);
        } catch (Throwable ignored) {
        }

        try {
            reLocationEnabled = SharedPrefsUtil.getBoolean(context, "pref", "fr", reLocationEnabled);
        } catch (Throwable ignored) {
        }

        try {
            aswEnabled = SharedPrefsUtil.getBoolean(context, "pref", "asw", aswEnabled);
        } catch (Throwable ignored) {
        }

        try {
            awsInterval = SharedPrefsUtil.getLong(context, "pref", "awsi", awsInterval);
        } catch (Throwable ignored) {
        }

        try {
            locationEnabled15U = SharedPrefsUtil.getBoolean(context, "pref", "15ua", locationEnabled15U);
            locationYn = SharedPrefsUtil.getInt(context, "pref", "15un", locationYn);
            locationSysTime = SharedPrefsUtil.getLong(context, "pref", "15ust", locationSysTime);
        } catch (Throwable ignored) {
        }

        try {
            authEnabled = SharedPrefsUtil.getBoolean(context, "pref", "ok9", authEnabled);
            authCount = SharedPrefsUtil.getInt(context, "pref", "ok10", authCount);
            authHost = SharedPrefsUtil.getString(context, "pref", "ok11", authHost);
        } catch (Throwable ignored) {
        }

        try {
            configAble17Y = SharedPrefsUtil.getBoolean(context, "pref", "17ya", false);
            mupEnabled = SharedPrefsUtil.getBoolean(context, "pref", "17ym", false);
            int hours = SharedPrefsUtil.getInt(context, "pref", "17yi", 2);
            uploadInterval = hours * 60 * 60 * 1000;
            int kb = SharedPrefsUtil.getInt(context, "pref", "17yx", 100);
            maxUploadBytes = 1024 * kb;
        } catch (Throwable ignored) {
        }
    }

    public static boolean isFsEnabled() {
        return fsEnabled;
    }

    public static int getFsLevel() {
        return fsLevel;
    }

    /**
     * Copies exceptionEnabled onto the shared LogEntry and passes it to ThreadPool.post. Any
     * failure is ignored.
     */
    public static void saveExceptionState(Context context) {
        try {
            LogEntry entry = ErrorReporter.getLogEntry();
            entry.setEnabled(exceptionEnabled);
            ThreadPool.post(context, entry);
        } catch (Throwable ex) {
        }
    }

    public static int getUserLevel() {
        return userLevel;
    }

    /**
     * Commits immediately on its own editor, stamping the day with callAmapSysTime and zeroing the
     * counter. Errors are reported and not rethrown.
     */
    private static void resetCallCountPrefs(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("pref", 0).edit();
            editor.putLong("nowtime", callAmapSysTime);
            editor.putInt("count", 0);
            SharedPrefsUtil.commit(editor);
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "AuthUtil", "resetPrefsBind");
        }
    }

    public static boolean isUsEnabled() {
        return usEnabled;
    }

    /**
     * Returns true once sdkAuthIntervalMs has passed since the last loadConfig, and sets the flag
     * that consumeConfigUpdate reads. Example: with lastConfigTime 1,000,000 and an interval of
     * 3,600,000, the result is true from 4,600,000 on. A null context always gives false.
     */
    public static boolean isConfigNeedUpdate(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                if (SystemUtil.elapsedTime() - lastConfigTime >= sdkAuthIntervalMs) {
                    configUpdateNeeded = true;
                    return true;
                }
            } catch (Throwable ex) {
                ErrorReporter.report(ex, "Aps", "isConfigNeedUpdate");
            }
            return false;
        }
    }

    public static boolean isUsFlag() {
        return usFlag;
    }

    /**
     * Returns the live list rather than a copy, so callers see names appended by later loads.
     */
    public static ArrayList<String> getServiceNames() {
        return serviceNames;
    }

    public static int getExceptionMaxPackets() {
        return exceptionMaxPackets;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Clears the flag that loadConfig sets at its start.
     */
    public static void resetConfigLoaded() {
        configLoaded = false;
    }

    public static long getCacheTime() {
        return cacheTime;
    }

    public static boolean isNgpsEnabled() {
        return ngpsEnabled;
    }

    public static boolean isCacheAble() {
        return cacheAble;
    }

    public static boolean isGpsGeoEnabled() {
        return gpsGeoEnabled;
    }

    public static boolean isNoLocationAllowed() {
        return noLocationAllowed;
    }

    public static int getGpsGeoCount() {
        return gpsGeoCount;
    }

    public static boolean isMockLocationFound() {
        return mockLocationFound;
    }

    public static boolean isNeedReport() {
        return needReport;
    }

    public static boolean isReLocationEnabled() {
        return reLocationEnabled;
    }

    /**
     * Returns the pending flag and clears it. Only the first caller after isConfigNeedUpdate sets
     * it sees true.
     */
    public static boolean consumeConfigUpdate() {
        boolean wasUpdated = configUpdateNeeded;
        if (configUpdateNeeded) {
            configUpdateNeeded = false;
        }
        return wasUpdated;
    }

    public static boolean isAswEnabled() {
        return aswEnabled;
    }

    public static long getAwsInterval() {
        return awsInterval;
    }

    public static int getAuthCount() {
        return authCount;
    }

    public static boolean isAuthEnabled() {
        return authEnabled;
    }

    /**
     * The field holds the stored form. Each call decodes it with TextCodec.
     */
    public static String getAuthHost() {
        return TextCodec.decode(authHost);
    }

    public static boolean isLocationEnabled15U() {
        return locationEnabled15U && locationYn > 0;
    }

    /**
     * parseLocateConfig assigns all four fields, so these initial values are replaced. A missing
     * "t" gives an empty type, which makes the Integer.parseInt calls in applyConfig throw.
     */
    static final class LocateConfig {
        boolean enabled = false;
        String type = "0";
        boolean secure = false;
        int interval = 5;
    }
}
