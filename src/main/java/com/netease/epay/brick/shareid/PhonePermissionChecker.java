package com.netease.epay.brick.shareid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class PhonePermissionChecker {
    static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
