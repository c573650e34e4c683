package com.brivono;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads back the log entries ThreadPool.post kept, only the enabled ones unless all are asked for.
 */
public final class LogLoader {
    private final Context context;
    private final boolean all;

    public LogLoader(Context context, boolean all) {
        this.context = context;
        this.all = all;
    }

    public final List<LogEntry> load() {
        List<LogEntry> entries = new ArrayList<>();
        Map<String, ?> values = context.getSharedPreferences("AMSKLG_CFG", 0).getAll();
        for (Map.Entry<String, ?> value : values.entrySet()) {
            LogEntry entry = value.getKey().startsWith("sdk_") ? LogEntry.fromJson(String.valueOf(value.getValue())) : null;
            if (entry != null && (all || entry.isEnabled())) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
