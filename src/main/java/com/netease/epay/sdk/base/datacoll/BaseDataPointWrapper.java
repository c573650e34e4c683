package com.netease.epay.sdk.base.datacoll;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a DataPoint; subclasses add the attributes every point of theirs carries.
 */
public abstract class BaseDataPointWrapper {
    protected static final Map<String, String> FIXED_PARAM = new HashMap<>();
    protected DataPoint dataPoint = new DataPoint();

    static void initFixedParams(Context context, String appKey) {
        FIXED_PARAM.put("appKey", appKey);
        FIXED_PARAM.put("appId", context.getPackageName());
        FIXED_PARAM.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        FIXED_PARAM.put("model", Build.MODEL);
    }

    public abstract BaseDataPointWrapper eventId(String eventId);

    public abstract BaseDataPointWrapper category(String category);

    public abstract BaseDataPointWrapper label(String label);

    public abstract BaseDataPointWrapper userId(String userId);

    public abstract BaseDataPointWrapper appendAttrs(String key, String val);

    public abstract BaseDataPointWrapper attrs(Map<String, String> attrs);

    public abstract DataPoint build();
}
