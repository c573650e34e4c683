package com.netease.gameforums.baselib.app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调 onGranted，否则向系统申请，
 * 结果由宿主的 onRequestPermissionsResult 交给 {@link #onRequestPermissionsResult}
 */
public class PermissionHelper {
    private static final int REQUEST_CODE_BASE = 0x3100;

    public enum Permission {
        CAMERA(Manifest.permission.CAMERA),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
        CALL_PHONE(Manifest.permission.CALL_PHONE),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        public final String permission;

        Permission(String permission) {
            this.permission = permission;
        }
    }

    private final Activity activity;
    private final Fragment fragment;
    private final SparseArray<Object[]> pending = new SparseArray<>();
    private int nextRequestCode = REQUEST_CODE_BASE;

    public PermissionHelper(@NonNull Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionHelper(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public static boolean hasPermission(Context context, Permission... permissions) {
        for (Permission p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(PermissionResultCallback callback, Permission... permissions) {
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) {
            return;
        }
        if (hasPermission(context, permissions)) {
            if (callback != null) {
                callback.onGranted(permissions);
            }
            return;
        }
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].permission;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, new Object[]{callback, permissions});
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, names, requestCode);
        } else {
            fragment.requestPermissions(names, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        pending.remove(requestCode);
        PermissionResultCallback callback = (PermissionResultCallback) request[0];
        List<Permission> denied = new ArrayList<>();
        for (Permission p : (Permission[]) request[1]) {
            for (int i = 0; i < permissions.length; i++) {
                if (p.permission.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted((Permission[]) request[1]);
        } else {
            callback.onDenied(denied.toArray(new Permission[0]));
        }
    }
}
