/*
 * Likes a circle post through the write service under the method DianZanWeiboInfo. The given
 * circle info is converted to a detail object. Its guid, owner account id and full map form the
 * dianzan_info entry, together with a flag for whether that owner is among the current role's
 * friends. The liker's own profile goes under player_info.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态点赞 DianZanWeiboInfo
 */
public class CircleLikeRequest extends BaseCircleRequest {

	BaseCircleInfo circleInfo;

	public CircleLikeRequest(BaseCircleInfo circleInfo) {
		this.circleInfo = circleInfo;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_LIKE;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		Map likeInfo = ObjectPoolUtil.obtain(Map.class, new HashMap());
		// The pooled map may carry earlier entries, so it is cleared before use.
		likeInfo.clear();
		MapPacker packer = MapDataUtil.newPacker();
		FriendCircleDetailInfo circleDetailInfo = FriendCircleDetailInfo.fromCircle(circleInfo);
		// A post without a sender gets an empty owner, and that empty string is also what the
		// friend check looks up.
		String owner = circleDetailInfo.senderUser == null ? "" : circleDetailInfo.senderUser.accountId;
		likeInfo.put("guid", circleDetailInfo.guid);
		likeInfo.put("owner", owner);
		likeInfo.put("weibo_info", circleDetailInfo.toMap());
		likeInfo.put("is_friend", RoleManager.INSTANCE.hasFriend(owner));
		packer.put("dianzan_info", likeInfo);
		packer.put("player_info", Sender.mySender().toMap());
		// Packing must happen before the pooled map is released, since the pool may reuse it
		// afterwards.
		byte[] bytes = packer.toBytes();
		ObjectPoolUtil.release(likeInfo);
		return bytes;
	}

	@Override
	protected String onGetMethod() {
		return "DianZanWeiboInfo";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
