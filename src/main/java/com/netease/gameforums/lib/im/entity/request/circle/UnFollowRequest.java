/*
 * Builds the write-service Unfollow call, sending the guid of the account to drop and the current
 * role's guid as the user.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class UnFollowRequest extends BaseCircleRequest {
    /**
     * Read only when the payload is built, so a null value fails then rather than in the
     * constructor.
     */
    FansInfo fansInfo;

    public UnFollowRequest(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_UNFOLLOW;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        // Both guids go at the top level of the packed data, with no inner map as the reply
        // request uses.
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // fansInfo must be non-null; its fansGuid is the account being unfollowed.
        packer.put("follow_guid", fansInfo.fansGuid);
        // The current role is the side doing the unfollow.
        packer.put("user_guid", RoleManager.INSTANCE.getCurRoleGuid());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "Unfollow";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
