package com.netease.epay.sdk.datac;

import android.content.Context;

import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the SDK's events; nothing is tracked before init.
 */
public class DATrackUtil {
    private static DataCollectInit config;

    /**
     * Without batching every point is sent on its own.
     */
    public static void init(Context context, DataCollectInit init) {
        config = init;
        DataCollect.init(context, init.appKey, init.enableBatch ? init.size : 1);
    }

    public static void trackEvent(String eventId, String category, String label, Map<String, String> attrs) {
        if (config == null) {
            return;
        }
        try {
            DataCollect.append(config.wrapperClass.newInstance().eventId(eventId).category(category).label(label).attrs(attrs).build());
        } catch (Exception e) {
            LogUtil.e("DATrackUtil: " + e);
        }
    }

    public static void trackEventWithBizType(String eventId, String category, String label, String bizType) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("bizType", bizType);
        trackEvent(eventId, category, label, attrs);
    }

    public static void trackOperationEvent(String eventId, String category, String label, String result, String resultDesc) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("result", result);
        attrs.put("resultdesc", resultDesc);
        trackEvent(eventId, category, label, attrs);
    }

    public static void trackSuggestActionOccur(String way, String code, String desc) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("resultcode", code);
        attrs.put("resultdesc", desc);
        trackEvent(way, "suggestAction", "suggestAction", attrs);
    }
}
