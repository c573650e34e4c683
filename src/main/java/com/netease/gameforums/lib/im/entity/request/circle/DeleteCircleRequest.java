/*
 * Builds the request that deletes a circle entry, sending the current role's guid as the acting
 * user along with the full entry map. The body is built only when onRequestDataAppend runs, so the
 * role guid is read then, not at construction.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;

public class DeleteCircleRequest extends BaseCircleRequest {

    BaseCircleInfo circleInfo;

    public DeleteCircleRequest(BaseCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_DELETE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // The key is spelled "handl_guid", and renaming it changes the packed field name.
        packer.put("handl_guid", RoleManager.INSTANCE.getCurRoleGuid());
        packer.put("del_weibo_info", FriendCircleDetailInfo.fromCircle(circleInfo).toMap());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "DelWeiboInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
