/*
 * Serializable holder for a role's album permission and message-wall status, read from the JSON
 * object under personal_info.
 */
package com.netease.gameforums.common.model.table.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 角色权限
 */
public class RolePermissionInfo implements Serializable {
    @SerializedName("personal_info")
    private InnerData data;

    /**
     * Returns 0 when personal_info was absent, the same value an unset int field would give.
     */
    public int getAlbumPermission() {
        return data == null ? 0 : data.albumPermission;
    }

    public int getCircleMessageStatus() {
        return data == null ? 0 : data.circleMessageStatus;
    }

    static class InnerData {
        // 相册权限
        @SerializedName("album_permission")
        private int albumPermission;
        // 留言墙状态
        @SerializedName("wall_status")
        private int circleMessageStatus;
    }
}
