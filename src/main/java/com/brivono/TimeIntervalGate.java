package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Allows one upload per interval; the time of the last attempt is kept under the key.
 */
public final class TimeIntervalGate extends ConditionBase {
    private final Context context;
    private final int intervalMs;
    private final String key;

    public TimeIntervalGate(Context context, int intervalMs, String key, ConditionBase inner) {
        super(inner);
        this.context = context;
        this.intervalMs = intervalMs;
        this.key = key;
    }

    @Override
    protected final boolean isAllowed() {
        return System.currentTimeMillis() - SharedPrefsUtil.getLong(context, "AMSKLG_CFG", key, 0L) >= intervalMs;
    }

    @Override
    public final void update(boolean attempted) {
        if (attempted) {
            SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, "AMSKLG_CFG");
            SharedPrefsUtil.putLong(editor, key, System.currentTimeMillis());
            SharedPrefsUtil.commit(editor);
        }
        super.update(attempted);
    }
}
