package com.netease.mpay;

/**
 * Outcome handed to PaymentCallback.onFinish.
 */
public enum PaymentResult {
    SUCCESS,
    USER_CANCEL,
    USER_LOGOUT,
    PAY_CHANNEL_UNKNOWN,
    PAY_CHANNEL_ERROR
}
