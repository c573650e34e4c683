/*
 * Accepts a friend application through AgreeFriendApplyFromMsn, sending the current role guid as
 * player, the applicant as friend, and the role's user map as info.
 */
package com.netease.gameforums.common.im.request.friend;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.Map;

public class AgreeFriendApplyRequest extends BaseRequest {
	String who;

	public AgreeFriendApplyRequest(String who) {
		this.who = who;
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		data.put("player", RoleManager.INSTANCE.getCurRoleGuid());
		Map me = RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().originIMUserMap;
		// stub is the hs entry of the role's user map, or -1 when there is no current role; a map
		// that lacks hs gives null.
		data.put("stub", me == null ? -1 : me.get("hs"));
		data.put("friend", who);
		data.put("info", MapDataUtil.orEmptyMap(me));
	}

	@Override
	@NonNull
	public String method() {
		return "AgreeFriendApplyFromMsn";
	}
}
