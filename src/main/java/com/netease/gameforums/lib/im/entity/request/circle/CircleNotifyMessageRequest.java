/*
 * Asks the read service for the current role's circle read-point info under the method
 * GetWeiboReadPointInfo. The body nests a history map holding the caller's like and comment
 * counts, under dianzan and pinlun, inside data together with the role guid.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;
import java.util.Map;

public class CircleNotifyMessageRequest extends BaseCircleRequest {
	public int unreadLikeCount;//点赞数
	public int unreadCommentCount;//评论数

	/**
	 * With this constructor both counts stay 0 and are sent as 0.
	 */
	public CircleNotifyMessageRequest() {
	}

	public CircleNotifyMessageRequest(int unreadLikeCount, int unreadCommentCount) {
		this.unreadLikeCount = unreadLikeCount;
		this.unreadCommentCount = unreadCommentCount;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_MESSAGE_NOTIFY;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		Map data = ObjectPoolUtil.obtain(Map.class, new HashMap());
		data.clear();
		// history is a plain new map rather than a pooled one, and it is nested inside the pooled
		// data map.
		Map history = new HashMap();
		history.put("dianzan", unreadLikeCount);
		history.put("pinlun", unreadCommentCount);
		data.put("history", history);
		data.put("player_guid", RoleManager.INSTANCE.getCurRoleGuid());
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("data", data);
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "GetWeiboReadPointInfo";
	}

	@Override
	public String serviceType() {
		return SERVICE_READ;
	}
}
