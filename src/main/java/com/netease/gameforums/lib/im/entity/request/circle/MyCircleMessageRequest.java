/*
 * Fetches messages from a wall via "GetMessageFromWall" on the read service. The inherited page
 * value is sent as the "read_point" for paging.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import android.text.TextUtils;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

public class MyCircleMessageRequest extends BaseCircleRequest {

    private String guid;

    public MyCircleMessageRequest(String guid) {
        this.guid = guid;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_MSG;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // A null or empty guid falls back to the current role, so new MyCircleMessageRequest(null)
        // reads the user's own wall.
        packer.put("guid", TextUtils.isEmpty(guid)?RoleManager.INSTANCE.getCurRoleGuid():guid);
        packer.put("read_point",page);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetMessageFromWall";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
