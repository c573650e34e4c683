package com.netease.epay.sdk;

import com.netease.epay.sdk.base.core.SdkExitKeeper;

public class Constants {
    /**
     * Ends the running flow as failed with the given code.
     */
    public static final SdkExitKeeper.ExitCallback SDK_EXIT = new SdkExitKeeper.ExitCallback() {
        @Override
        public void callback(String code, String msg) {
            ExitUtil.failCallback(code, msg);
        }
    };

    /**
     * Exit through whatever callback SdkExitKeeper holds for the running flow.
     */
    public static final SdkExitKeeper.ExitCallback EXIT_CALLBACK = new SdkExitKeeper.ExitCallback() {
        @Override
        public void callback(String code, String msg) {
            SdkExitKeeper.callExitFailed(code, msg);
        }
    };
}
