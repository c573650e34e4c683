/*
 * Requests the full details of one circle post through the read service under the method
 * GetRemoteWeiboInfo. The body holds only the post guid, as weibo_guid.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * 请求单个动态的详细信息 GetRemoteWeiboInfo
 */
public class CircleDetailRequest extends BaseCircleRequest {

	/**
	 * Sent unchanged as weibo_guid, and fixed at construction.
	 */
	String circleGuid;

	public CircleDetailRequest(String circleGuid) {
		this.circleGuid = circleGuid;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_DETAIL;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("weibo_guid", circleGuid);
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "GetRemoteWeiboInfo";
	}

	@Override
	public String serviceType() {
		return SERVICE_READ;
	}
}
