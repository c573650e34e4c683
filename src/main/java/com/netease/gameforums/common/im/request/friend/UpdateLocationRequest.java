/*
 * Reports the current role's position and number through UpdateGeoInfo.
 */
package com.netease.gameforums.common.im.request.friend;

import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.im.request.BaseRequest;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.Map;

public class UpdateLocationRequest extends BaseRequest {
	int number;
	double longti;
	double lati;

	public UpdateLocationRequest(int number, double longti, double lati) {
		this.number = number;
		this.longti = longti;
		this.lati = lati;
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		// player_info is the role's user map already encoded with MsgPack, so it ends up as bytes
		// nested inside the outer MsgPack payload that BaseRequest builds.
		data.put("player_info", MsgPackUtil.toBytes(MapDataUtil.orEmptyMap(RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().originIMUserMap)));
		// The coordinates go under the keys longti and lati, unlike the longitude and latitude
		// keys in NearFriendRequest.
		data.put("longti", longti);
		data.put("lati", lati);
		data.put("number", number);
	}

	@Override
	@NonNull
	public String method() {
		return "UpdateGeoInfo";
	}
}
