/*
 * Likes one comment in a friend circle through the write service under the method DianZanComment.
 * The body nests the comment guid and the circle owner under dianzan_info and adds the liker's own
 * profile map as player_info.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论点赞 DianZanComment
 */
public class CircleCommentLikeRequest extends BaseCircleRequest {

	/**
	 * Sent as guid inside dianzan_info.
	 */
	String commentId;
	/**
	 * Sent as owner inside dianzan_info.
	 */
	String circleOwnerId;

	public CircleCommentLikeRequest(String commentId, String circleOwnerId) {
		this.commentId = commentId;
		this.circleOwnerId = circleOwnerId;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_COMMENT_LIKE;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		Map likeComment = ObjectPoolUtil.obtain(Map.class, new HashMap());
		// A pooled map may still hold earlier entries, so it is emptied before filling.
		likeComment.clear();
		likeComment.put("guid", commentId);
		likeComment.put("owner", circleOwnerId);
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("dianzan_info", likeComment);
		packer.put("player_info", Sender.mySender().toMap());
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "DianZanComment";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
