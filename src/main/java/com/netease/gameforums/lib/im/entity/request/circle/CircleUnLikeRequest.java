/*
 * Withdraws a like on a circle post through the write service under the method DiscardWeiboInfo.
 * The post's guid and full detail map go under discard_info, and the current user's profile goes
 * under player_info.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消动态点赞 DiscardWeiboInfo
 */
public class CircleUnLikeRequest extends BaseCircleRequest {

	BaseCircleInfo circleInfo;

	public CircleUnLikeRequest(BaseCircleInfo circleInfo) {
		this.circleInfo = circleInfo;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_UNLIKE;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		Map unlikeInfo = ObjectPoolUtil.obtain(Map.class, new HashMap());
		unlikeInfo.clear();
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("discard_info", unlikeInfo);
		// Unlike the like request, this sends no owner and no friend flag, only guid and
		// weibo_info.
		FriendCircleDetailInfo circleDetailInfo = FriendCircleDetailInfo.fromCircle(circleInfo);
		unlikeInfo.put("guid", circleDetailInfo.guid);
		unlikeInfo.put("weibo_info", circleDetailInfo.toMap());
		packer.put("player_info", Sender.mySender().toMap());
		// All entries of unlikeInfo are in place before toBytes runs, and the bytes are taken
		// before the pooled map goes back.
		byte[] bytes = packer.toBytes();
		ObjectPoolUtil.release(unlikeInfo);
		return bytes;
	}

	@Override
	protected String onGetMethod() {
		return "DiscardWeiboInfo";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
