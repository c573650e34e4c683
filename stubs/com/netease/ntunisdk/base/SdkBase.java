// Stand-in for the platform sign-in SDK's (UniSDK) base channel, which is not part of this
// project: a property store, the extend-function channel to the game (logged), and the game's GL thread.
package com.netease.ntunisdk.base;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkBase {
    private final Map<String, String> props = new ConcurrentHashMap<>();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int defValue) {
        String value = props.get(key);
        try {
            return value != null ? Integer.parseInt(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A JSON message from the SDK to the game; no game listens here, so it is logged.
     */
    public void extendFuncCall(String json) {
        Log.i("UniSDK", "extendFuncCall " + json);
    }

    public void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }
}
