/*
 * Posts one photo URL to the current role's album through the circle write service under the
 * method PostWallAlbum. The packed body holds the role guid, the URL and the sender's own profile
 * map under sa.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

public class AddPhotoRequest extends BaseCircleRequest {

	/**
	 * Public and not final, so a caller may change it after construction; the value present at
	 * encode time is the one sent.
	 */
	public String url;

	public AddPhotoRequest(String url) {
		this.url = url;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_ADD_ALBUM;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("user_guid", RoleManager.INSTANCE.getCurRoleGuid());
		packer.put("url", url);
		packer.put("sa", Sender.mySender().toMap());
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "PostWallAlbum";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
