package com.netease.epay.sdk.base.core;

/**
 * Holds the callback that ends the running flow, so base classes can exit without knowing the
 * SDK's exit code.
 */
public class SdkExitKeeper {

    public interface ExitCallback {
        void callback(String code, String msg);
    }

    private static ExitCallback exitCallback;

    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }

    public static void callExitFailed(String code, String msg) {
        if (exitCallback != null) {
            exitCallback.callback(code, msg);
        }
    }
}
