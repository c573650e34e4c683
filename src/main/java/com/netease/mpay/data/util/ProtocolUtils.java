package com.netease.mpay.data.util;

/** Rules the login protocol puts on values of a reply. */
public class ProtocolUtils {
    /** The retry count of an account the server has locked. */
    public static final int RETRY_BLOCKED = 7;

    public static boolean isBlocked(int retryCount) {
        return retryCount == RETRY_BLOCKED;
    }

    /** Whether accounts of a login type can also sign in by mobile (NetEase accounts, type 1). */
    public static boolean supportsMobileLogin(int loginType) {
        return loginType == 1;
    }

    /** Whether the reply named the account's platform (its account type; unset is 0 or -1). */
    public static boolean isSupported(int platform) {
        return platform > 0;
    }
}
