/*
 * Builds the request that posts a comment on a circle entry. The constructor stores the target
 * entry and the comment text. When the body is produced, onRequestDataAppend packs them with the
 * current user's sender map. The message type and the "CommentWeiboInfo" method route it to the
 * write service.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

public class CommentCircleRequest extends BaseCircleRequest {
    BaseCircleInfo circleInfo;
    String content;

    public CommentCircleRequest(BaseCircleInfo circleInfo, String content) {
        this.circleInfo = circleInfo;
        this.content = content;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_COMMENT;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("comment", content);
        // The target entry is sent as the full map from FriendCircleDetailInfo.fromCircle, not as
        // a bare identifier.
        packer.put("original_weibo_info", FriendCircleDetailInfo.fromCircle(circleInfo).toMap());
        packer.put("comment_player", Sender.mySender().toMap());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "CommentWeiboInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
