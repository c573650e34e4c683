/*
 * Describes the login request sent when connecting to a chat server: the method connect_server
 * with five named arguments in a fixed order. The arguments carry the connection type, a fresh
 * device id, the current role's guid, the target chat server, and an auth string built from the
 * current role's token. When BaseIMRequest encodes it, only the values are packed, so their order
 * is what the server sees.
 */
package com.netease.gameforums.lib.im.entity.request;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ObjectId;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.List;

public class LoginMessage implements IMessage {
	/**
	 * Must be set before encoding, since it is sent as send_dstn exactly as it stands.
	 */
	public String chatServer;

	@Override
	public String onGetRequestMethod() {
		return "connect_server";
	}

	@Override
	public IMMessageType getMessageType() {
		return IMMessageType.LOGIN;
	}

	@Override
	public String getGroup() {
		return IMMessageType.LOGIN.toString();
	}

	/**
	 * @param requestParams 对应服务器的 args，是一个数组
	 */
	@Override
	public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> requestParams) {
		//连接的类型
		requestParams.add(Pair.create("connect_type", "login_msn"));

		//设备代码，随意
		requestParams.add(Pair.create("device_id", ObjectId.get().toString()));

		//玩家代码
		requestParams.add(Pair.create("entity_id", RoleManager.INSTANCE.getCurRoleGuid()));

		//服务器地址
		requestParams.add(Pair.create("send_dstn", chatServer));

		//鉴权信息
		requestParams.add(Pair.create("auth_msg", "default" + ".zhushou." + RoleManager.INSTANCE.getCurRoleToken() + ".android"));
	}

	@Override
	public int getItemType() {
		return 0;
	}
}
