/*
 * Declines a friend application through RefuseFriendApplyFromMsn, with the same payload shape as
 * the agree request: current role guid, stub, applicant and user map.
 */
package com.netease.gameforums.common.im.request.friend;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.Map;

public class RejectFriendApplyRequest extends BaseRequest {
	public String who;

	public RejectFriendApplyRequest(String who) {
		this.who = who;
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		data.put("player", RoleManager.INSTANCE.getCurRoleGuid());
		Map me = RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().originIMUserMap;
		// stub is the hs entry of the current role's map, or -1 when there is no role; a map
		// without hs gives null.
		data.put("stub", me == null ? -1 : me.get("hs"));
		data.put("friend", who);
		data.put("info", MapDataUtil.orEmptyMap(me));
	}

	@Override
	@NonNull
	public String method() {
		return "RefuseFriendApplyFromMsn";
	}
}
