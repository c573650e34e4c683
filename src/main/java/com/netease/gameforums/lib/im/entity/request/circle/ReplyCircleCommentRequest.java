/*
 * Replies to a comment on a circle entry. onRequestDataAppend puts the target comment's guid,
 * author name and author guid, plus the entry owner's guid, the entry guid and the full entry map,
 * into a pooled map under "original_weibo". The reply text and the current sender go alongside,
 * and the request goes to "CommentWeibfoPinlun" on the write service.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

public class ReplyCircleCommentRequest extends BaseCircleRequest {
    BaseCircleInfo circleInfo;
    CommentInfo commentInfo;
    String content;

    public ReplyCircleCommentRequest(BaseCircleInfo circleInfo, CommentInfo commentInfo, String content) {
        this.circleInfo = circleInfo;
        this.commentInfo = commentInfo;
        this.content = content;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_COMMENT_REPLY;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap());
        map.clear();
        map.put("comment_guid", commentInfo.commentGuid);
        map.put("name", commentInfo.commentUserNickName);
        // circleInfo.role and commentInfo must both be non-null here, since their fields are read
        // directly.
        map.put("weibo_owner", circleInfo.role.guid);
        map.put("weibo_guid", circleInfo.circleGuid);
        map.put("comment_player_guid", commentInfo.commentUserGuid);
        // The entry appears both as separate owner and guid keys and as the full map from
        // fromCircle.
        map.put("weibo_info",FriendCircleDetailInfo.fromCircle(circleInfo).toMap());
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("comment",content);
        packer.put("original_weibo",map);
        packer.put("comment_player",Sender.mySender().toMap());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "CommentWeibfoPinlun";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
