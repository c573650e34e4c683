/*
 * Switches the current role's message wall status through the write service under the method
 * SwitchMessageWallStatus. It sends the role guid and the given code as status.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import util.MapDataUtil.MapPacker;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;

public class CircleMsgPermissionRequest extends BaseCircleRequest {

	/**
	 * Passed through unchecked as status, and fixed at construction.
	 */
	int code;

	public CircleMsgPermissionRequest(int code) {
		this.code = code;
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.CIRCLE_MSG_PERMISSION;
	}

	@Override
	protected byte[] onRequestDataAppend() {
		MapPacker packer = MapDataUtil.newPacker();
		packer.put("user_guid", RoleManager.INSTANCE.getCurRoleGuid());
		packer.put("status", code);
		return packer.toBytes();
	}

	@Override
	protected String onGetMethod() {
		return "SwitchMessageWallStatus";
	}

	@Override
	public String serviceType() {
		return SERVICE_WRITE;
	}
}
