package com.netease.mpay.data.util;

/** Rules the login protocol puts on values of a reply. */
public class ProtocolUtils {
    /** The retry count of an account the server has locked. */
    public static final int RETRY_BLOCKED = 7;

    public static boolean isBlocked(int retryCount) {
        return retryCount == RETRY_BLOCKED;
    }
}
