/*
 * Sets the current role's album permission through the circle write service under the method
 * SetAlbumPermission. It sends the role guid and the given code as permission_code.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

public class AlbumPermissionRequest extends BaseCircleRequest {

	/**
	 * Passed through unchecked as permission_code, and fixed at construction.
	 */
	int code;

	public AlbumPermissionRequest(int code) {
		this.code = code;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.ALBUM_PERMISSION;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("user_guid", RoleManager.INSTANCE.getCurRoleGuid());
		packer.put("permission_code", code);
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "SetAlbumPermission";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
