/*
 * Sets whether group invites are received through AllowReceiveGroupInvite.
 */
package com.netease.gameforums.common.im.request.setting;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;

import java.util.Map;

public class ChangeTeamInviteNotifyRequest extends BaseRequest {
	boolean disable;

	public ChangeTeamInviteNotifyRequest(boolean disable) {
		this.disable = disable;
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		// The flag becomes 1 or 0; for example, new ChangeTeamInviteNotifyRequest(true) sends
		// state 1.
		data.put("state", disable ? 1 : 0);
	}

	@Override
	@NonNull
	public String method() {
		return "AllowReceiveGroupInvite";
	}
}
