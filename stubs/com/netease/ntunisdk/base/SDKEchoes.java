// Stand-in for the platform sign-in SDK's (UniSDK) feedback module "echoes", which is not part of
// this project: it keeps the last feedback message and, on echo2SA, logs it where the real module
// reports it to the SDK's analytics.
package com.netease.ntunisdk.base;

import android.util.Log;

public class SDKEchoes {
    private static final SDKEchoes instance = new SDKEchoes();
    private String mFeedbackMsg;

    public static SDKEchoes getInstance() {
        return instance;
    }

    public void setmFeedbackMsg(String msg) {
        mFeedbackMsg = msg;
    }

    public void echo2SA() {
        Log.i("UniSDK", "echoes feedback " + mFeedbackMsg);
    }
}
