/*
 * Sends a friend application through SendFriendApplyFromMsn, carrying the target player, the
 * caller's stub, a fixed way value of 5, and the current role's user map.
 */
package com.netease.gameforums.common.im.request.friend;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.Map;

public class AddFriendRequest extends BaseRequest {
	String who;
	int hallStub;

	public AddFriendRequest(String who, int stub) {
		this.who = who;
		this.hallStub = stub;
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		data.put("player", who);
		// With no current role, me is null and info is set to MapDataUtil.orEmptyMap(null).
		Map me = RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().originIMUserMap;
		data.put("stub", hallStub);
		data.put("way", 5);
		data.put("info", MapDataUtil.orEmptyMap(me));
	}

	@Override
	@NonNull
	public String method() {
		return "SendFriendApplyFromMsn";
	}
}
