package com.netease.mpay;

/**
 * Real-name screens report a status: 0 already set, 1 not set, 2 verified now, 999 no account
 * (see MpayApi.RealnameStatus).
 */
public interface SetRealnameCallback {
    void onFinish(int status);
}
