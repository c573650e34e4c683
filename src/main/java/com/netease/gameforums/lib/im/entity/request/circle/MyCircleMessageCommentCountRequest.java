/*
 * Asks the read service's "GetCommentCount" method for the comment counts of a list of message
 * guids. The list is kept as passed to the constructor and is packed together with an owner guid
 * only when the body is built.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

public class MyCircleMessageCommentCountRequest extends BaseCircleRequest {
    private List<String> circleMessageGuids;

    public MyCircleMessageCommentCountRequest(List<String> circleMessageGuids) {
        this.circleMessageGuids = circleMessageGuids;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_MSG_COMMENT_COUNT;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // The owner is always the current role, read at body-building time, whatever guids are
        // listed.
        packer.put("owner_guid",RoleManager.INSTANCE.getCurRoleGuid());
        packer.put("guid_list", MapDataUtil.orEmptyList(circleMessageGuids));
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetCommentCount";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
