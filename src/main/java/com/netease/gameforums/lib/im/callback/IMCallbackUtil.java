/*
 * Accepts every connect callback: accept returns true whatever is passed.
 */
package com.netease.gameforums.lib.im.callback;

public final class IMCallbackUtil {
    public static boolean accept(IMConnectCallback callback) {
        return true;
    }
}
