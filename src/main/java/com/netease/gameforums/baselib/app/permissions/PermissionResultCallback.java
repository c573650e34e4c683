package com.netease.gameforums.baselib.app.permissions;

/**
 * 权限申请结果
 */
public interface PermissionResultCallback {
    void onGranted(PermissionHelper.Permission... permissions);

    void onDenied(PermissionHelper.Permission... permissions);

    /**
     * 只需处理部分结果时使用；被拒绝时回调 onPermissionDenied
     */
    abstract class Callback implements PermissionResultCallback {
        @Override
        public void onGranted(PermissionHelper.Permission... permissions) {
        }

        @Override
        public void onDenied(PermissionHelper.Permission... permissions) {
            onPermissionDenied(permissions);
        }

        public void onPermissionDenied(PermissionHelper.Permission... permissions) {
        }
    }
}
