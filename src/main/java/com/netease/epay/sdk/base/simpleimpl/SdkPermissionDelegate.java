package com.netease.epay.sdk.base.simpleimpl;

/**
 * Told the outcome of SdkActivity.requestSDKPermission.
 */
public interface SdkPermissionDelegate {
    void onSDKPermissionGranted(int requestCode);

    void onSDKPermissionDenied(int requestCode, String permission);
}
