package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A daily budget of uploaded bytes: the larger one when enabled, else the smaller. The day and
 * the bytes sent on it are kept under the key.
 */
public final class DailyCountGate extends ConditionBase {
    private final Context context;
    private final int budget;
    private final String key;

    public DailyCountGate(Context context, boolean enabled, int minKb, int maxKb, String key) {
        this.context = context;
        this.budget = (enabled ? maxKb : minKb) * 1024;
        this.key = key;
    }

    private int sentToday() {
        long day = SharedPrefsUtil.getLong(context, "AMSKLG_CFG", key + "_day", 0L);
        return SystemUtil.isSameDay(day, System.currentTimeMillis()) ? SharedPrefsUtil.getInt(context, "AMSKLG_CFG", key, 0) : 0;
    }

    @Override
    protected final boolean isAllowed() {
        return sentToday() < budget;
    }

    @Override
    public final void recordUpload(int bytes) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, "AMSKLG_CFG");
        SharedPrefsUtil.putInt(editor, key, sentToday() + bytes);
        SharedPrefsUtil.putLong(editor, key + "_day", System.currentTimeMillis());
        SharedPrefsUtil.commit(editor);
    }

    @Override
    public final int getMaxUploadSize() {
        return budget - sentToday();
    }
}
