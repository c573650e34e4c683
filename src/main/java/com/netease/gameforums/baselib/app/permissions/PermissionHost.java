package com.netease.gameforums.baselib.app.permissions;

/**
 * 持有 PermissionHelper 的页面（并把 onRequestPermissionsResult 转给它）
 */
public interface PermissionHost {
    PermissionHelper getPermissionHelper();

    default PermissionHelper getPermissionRequester() {
        return getPermissionHelper();
    }
}
