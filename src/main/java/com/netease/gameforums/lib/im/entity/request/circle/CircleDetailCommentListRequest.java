/*
 * Fetches a page of comments for one circle post through the read service under the method
 * GetPinlunFollowScroll. It sends the post guid and the inherited page value inside a data map.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求动态的评论列表：GetPinlunFollowScroll
 */
public class CircleDetailCommentListRequest extends BaseCircleRequest {

	public String circleGuid;

	public CircleDetailCommentListRequest(String circleGuid) {
		this.circleGuid = circleGuid;
	}

	@Override
	public IMMessageType getMessageType() {
		return null;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		Map data = ObjectPoolUtil.obtain(Map.class, new HashMap());
		data.clear();
		// page_size carries the inherited page, which stays -1 unless setPage was called.
		data.put("weibo_guid", circleGuid);
		//页码
		data.put("page_size", page);
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("data", data);
		// The bytes are produced before the map is released, because after release the pool may
		// hand the same map out and clear it.
		byte[] bytes = packer.toBytes();
		ObjectPoolUtil.release(data);
		return bytes;
	}

	@Override
	protected String onGetMethod() {
		return "GetPinlunFollowScroll";
	}

	@Override
	public String serviceType() {
		return SERVICE_READ;
	}

	@Override
	public String toString() {
		return "CircleDetailCommentListRequest{" +
			"page = " + page +
			"circleGuid='" + circleGuid + '\'' +
			'}';
	}
}
