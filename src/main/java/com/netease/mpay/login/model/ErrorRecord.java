/*
 * Counts errors that follow one another within a given window and stores the last error time and
 * the count in the model's string map.
 */
package com.netease.mpay.login.model;

import java.util.HashMap;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

public class ErrorRecord extends BaseModel {

    /**
     * The window runs from the previous error, not the first one: with 60000 ms, errors at 1000
     * and 50000 make the count 2, and a next one at 120000 resets it to 1. A first error ever
     * counts as 1.
     */
    public void recordError(long now, long errorExpiredInMillis) {
        if (this.lastErrorTime <= 0) {
            this.lastErrorTime = now;
        }
        if (now - this.lastErrorTime <= errorExpiredInMillis) {
            this.errorCount++;
        } else {
            this.lastErrorTime = 0;
            this.errorCount = 1;
        }
        this.lastErrorTime = now;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putLong(map, K.LAST_ERROR_TIME, this.lastErrorTime);
        putInt(map, K.ERROR_COUNT, this.errorCount);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        lastErrorTime = removeLong(map, K.LAST_ERROR_TIME, 0);
        errorCount = removeInt(map, K.ERROR_COUNT, 0);
    }

    public long lastErrorTime;
    public int errorCount;

    public static class K {
        public static final String LAST_ERROR_TIME = "last_error_time";
        public static final String ERROR_COUNT = "error_count";
    }
}
