/*
 * Stand-in for the platform sign-in SDK's channel (ntunisdk), which needs the maker's account
 * servers. ntLogin signs in a local guest account at once (code 0) and publishes its SAUTH_JSON
 * and FULL_UIN; ntLogout signs it out (code 0, or 2 when nobody is signed in). Extend-function
 * calls to the game are logged; the game's GL thread is a thread of its own.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkBase implements GamerInterface {
    private final Map<String, String> props = new HashMap<>();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private OnLoginDoneListener loginListener;
    private OnLogoutDoneListener logoutListener;

    @Override
    public synchronized String getPropStr(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    public synchronized int getPropInt(String key, int defValue) {
        try {
            return props.containsKey(key) ? Integer.parseInt(props.get(key)) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public void setLoginListener(OnLoginDoneListener listener) {
        loginListener = listener;
    }

    @Override
    public void setLogoutListener(OnLogoutDoneListener listener) {
        logoutListener = listener;
    }

    @Override
    public void ntLogin() {
        String uid = "guest" + UniSdkUtils.getDeviceUDID(null).substring(0, 8);
        try {
            JSONObject sauth = new JSONObject()
                    .put("sessionid", UUID.randomUUID().toString())
                    .put("sdkuid", uid)
                    .put("udid", UniSdkUtils.getDeviceUDID(null))
                    .put("deviceid", UniSdkUtils.getDeviceUDID(null))
                    .put("is_unisdk_guest", 1)
                    .put("login_channel", "guest")
                    .put("platform", "ad");
            synchronized (this) {
                props.put("SAUTH_JSON", sauth.toString());
                props.put("FULL_UIN", uid + "@guest");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (loginListener != null) {
            loginListener.loginDone(0);
        }
    }

    @Override
    public void ntLogout() {
        boolean loggedIn;
        synchronized (this) {
            loggedIn = props.remove("SAUTH_JSON") != null;
            props.remove("FULL_UIN");
        }
        if (logoutListener != null) {
            logoutListener.logoutDone(loggedIn ? 0 : 2);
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
