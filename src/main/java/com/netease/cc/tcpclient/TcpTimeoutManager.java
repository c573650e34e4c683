/*
 * Keeps one wall-clock alarm per (sid, cid) pair, and when no reply has cancelled it in time the
 * alarm broadcasts the package-scoped action "com.netease.ccgroomsdk.tcp.re-connect" with the pair
 * and request body as extras. scheduleTimeout arms an alarm and records its PendingIntent under a
 * "sid_cid" key, and cancelTimeout cancels one pair. cancelAll cancels every recorded pair and
 * then posts a simulated timeout event for each one, except the connect, registration and
 * heartbeat pairs. The request code derived from the pair keeps the alarms of different pairs from
 * replacing each other.
 */
package com.netease.cc.tcpclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPConstants;
import com.netease.cc.utils.StringUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TcpTimeoutManager {
    /**
     * Keyed by buildKey, for example "6144_105". Only createTimeoutIntent adds entries, and it is
     * a concurrent map because scheduling and cancelling come from different threads.
     */
    private static final Map<String, PendingIntent> pendingIntents = new ConcurrentHashMap<>();

    /**
     * 设置tcp超时定时器，超时时间从sp读取
     */
    public static void scheduleTimeout(Context context, int sid, int cid, String tcpBody) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The delay comes from the default preferences when present and otherwise falls back to
        // TCP_TIMEOUT. RTC uses wall-clock time and does not wake a sleeping device.
        long timeout = sharedPref.getLong("tcpconnecttimeout", TCPConstants.TCP_TIMEOUT);
        long triggerAtMillis = System.currentTimeMillis() + timeout;
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            // Arming the same pair again replaces the earlier alarm, because the new PendingIntent
            // matches the old one's request code and intent.
            alarm.set(AlarmManager.RTC, triggerAtMillis, createTimeoutIntent(context, sid, cid, tcpBody));
        }
    }

    private static PendingIntent createTimeoutIntent(Context context, int sid, int cid, String tcpBody) {
        PendingIntent pendingIntent = buildPendingIntent(context, sid, cid, tcpBody);
        pendingIntents.put(buildKey(sid, cid), pendingIntent);
        return pendingIntent;
    }

    private static PendingIntent getTimeoutIntent(Context context, int sid, int cid, String tcpBody) {
        // Built fresh instead of looked up in the map. PendingIntent matching ignores extras, so
        // passing a null body still matches the alarm that was scheduled.
        return buildPendingIntent(context, sid, cid, tcpBody);
    }

    private static PendingIntent buildPendingIntent(Context context, int sid, int cid, String tcpBody) {
        Intent intent = new Intent("com.netease.ccgroomsdk.tcp.re-connect");
        intent.setPackage(context.getPackageName());
        int requestCode = getRequestCode(sid, cid);
        intent.putExtra("param_requestCode", requestCode);
        intent.putExtra("param_sid", sid);
        intent.putExtra("param_cid", cid);
        intent.putExtra("param_data", tcpBody == null ? "" : tcpBody);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same request code, so only
        // the latest one for a pair stays live.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static int[] parseSidCid(String sid_cid) {
        int[] values = {0, 0};
        try {
            if (StringUtils.isNotEmpty(sid_cid)) {
                final String[] split = sid_cid.split("_");
                // For example, "6144_105" yields {6144, 105}; a key that does not split into
                // exactly two parts keeps {0, 0}.
                if (split.length == 2) {
                    values[0] = StringUtils.parseIntOrZero(split[0]);
                    values[1] = StringUtils.parseIntOrZero(split[1]);
                }
            }
        } catch (Exception e) {
            Log.error("TAG_TCP_CONNECTION", String.format("getSid_Cid error%s", e.getMessage()), true);
            Log.debug("TAG_TCP_CONNECTION", e, true);
        }
        return values;
    }

    public static void cancelTimeout(Context context, int sid, int cid) {
        String sid_cid = buildKey(sid, cid);
        // cancelAlarm returns true whenever it gets an intent and a non-empty key, and buildKey
        // never returns an empty string, so the map entry is always removed here.
        boolean result = cancelAlarm(context, getTimeoutIntent(context, sid, cid, null), sid_cid);
        if (result) {
            pendingIntents.remove(sid_cid);
        }
    }

    private static boolean cancelAlarm(Context context, PendingIntent pendingIntent, String mapKey) {
        if (pendingIntent != null && StringUtils.isNotEmpty(mapKey)) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(pendingIntent);
            }
            return true;
        }
        return false;
    }

    private static String buildKey(int sid, int cid) {
        return sid + "_" + cid;
    }


    public static void cancelAll(Context context) {
        try {
            // The key-set iterator of a ConcurrentHashMap supports remove and tolerates entries
            // being added during the loop.
            final Iterator<String> it = pendingIntents.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Log.info("TAG_TCP_CONNECTION", String.format("cancelAll mTimeoutMap key: %s", key), true);

                boolean cancelResult = cancelAlarm(context, pendingIntents.get(key), key);

                Log.info("TAG_TCP_CONNECTION", String.format("cancelAll cancelResult: %s key = %s  ", cancelResult, key), false);

                if (cancelResult) {
                    it.remove();
                }
                // Runs for every key, including keys whose cancel reported false.
                postSimulatedTimeout(key);
            }
        } catch (Exception e) {
            Log.error("TAG_TCP_CONNECTION", String.format("cancelAll error: %s", e.getMessage()), true);
            Log.debug("TAG_TCP_CONNECTION", e, true);
        }
    }

    private static void postSimulatedTimeout(String key) {
        int[] values = parseSidCid(key);
        int sid = values[0];
        int cid = values[1];

        Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "cancelAll sid: %d, cid: %d", sid, cid), true);
        // 这儿需要模拟tcp超时的sid，cid用来判断是否需要进行b网测试
        boolean bnetwork = ((sid == 0 && cid == 0)//断开回调销毁tcp超时请求
                || (6144 == sid && 105 == cid)//注册设备超时
                || (6144 == sid && 5 == cid));//发送心跳超时
        // The skipped pairs are the connect timer (0, 0), registration (6144, 105) and heartbeat
        // (6144, 5); a malformed key parses to {0, 0} and is skipped as well.
        if (bnetwork) {
            Log.info("TAG_TCP_CONNECTION", String.format(Locale.getDefault(), "tcp\u8fde\u63a5\u8d85\u65f6\u3001\u83b7\u53d6Rc4key\u8d85\u65f6\u3001\u6ce8\u518c\u8bbe\u5907\u8d85\u65f6\u3001\u5fc3\u8df3\u8d85\u65f6 \u6216\u8005sid cid\u503c\u5f02\u5e38\uff0c\u4e0d\u9700\u8981\u6a21\u62dftcp\u8d85\u65f6event===sid: %d, cid: %d", sid, cid), true);
        } else {
            TcpTimeoutDispatcher.postTimeoutEvent(sid, cid, new JsonData());
        }
    }

    /**
     * Packs sid into the high 16 bits and cid into the low 16; for example, (6144, 105) gives
     * 402653184 | 105 = 402653289, and (6144, 5) gives 402653189.
     */
    private static int getRequestCode(int sid, int cid) {
        // A -1 in either field collapses to 0, the same request code as the connect timer.
        if (sid == -1 || cid == -1) {
            return 0;
        } else {
            // (0, 0) is the connect timer and must stay 0, which the receiver takes as a reconnect
            return (sid << 16) | (cid & 0xffff);
        }
    }
}
