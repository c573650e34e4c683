package com.netease.mpay;

/**
 * What a game calls: the SDK's entry points over AuthManager and the screens.
 */
public class MpayApi {

    /**
     * The statuses SetRealnameCallback reports: 0 already set, 1 not set, 2 verified now,
     * 999 no signed-in account.
     */
    public static class RealnameStatus {
        public static final int ALREADY_SET = 0;
        public static final int NOT_SET = 1;
        public static final int VERIFIED = 2;
        public static final int NO_ACCOUNT = 999;

        public static boolean isSet(int status) {
            return status == ALREADY_SET || status == VERIFIED;
        }
    }
}
