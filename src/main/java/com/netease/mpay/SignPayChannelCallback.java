package com.netease.mpay;

/**
 * Callback of the sign-pay channel screen with the code it finished with.
 */
public interface SignPayChannelCallback {
    void onFinish(int code);
}
