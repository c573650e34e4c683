/*
 * Fetches pending friend applications with GetMsnFriendApply, passing only the current role guid
 * as player.
 */
package com.netease.gameforums.common.im.request.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.Map;

public class FriendApplyListRequest extends BaseRequest {
	@Override
	public void onAddRequestParams(@NonNull Map data) {
		data.put("player", RoleManager.INSTANCE.getCurRoleGuid());
	}

	@Override
	@NonNull
	public String method() {
		return "GetMsnFriendApply";
	}
}
