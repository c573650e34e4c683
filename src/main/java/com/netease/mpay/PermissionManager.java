package com.netease.mpay;

/** Answers of a permission check. */
public class PermissionManager {
    public interface PermissionCallback {
        void onGranted();

        void onDenied(String message);
    }
}
