package com.netease.mpay;

/**
 * Called once the scan-a-code flow has ended.
 */
public interface QrCodeScannerCallback {
    void onFinish();
}
