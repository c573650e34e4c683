package com.netease.mpay;

/**
 * Callback of a payment: the result code the pay screen finished with, and its PaymentResult.
 */
public interface PaymentCallback {
    void onFinish(int code, PaymentResult result);
}
