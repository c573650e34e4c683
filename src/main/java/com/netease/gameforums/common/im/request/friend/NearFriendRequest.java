/*
 * Asks GetNearbyPlayer for players near the given coordinates, sending number with them.
 */
package com.netease.gameforums.common.im.request.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.im.request.BaseRequest;

import java.util.Map;

public class NearFriendRequest extends BaseRequest {
	int number;
	/**
	 * These go out under the keys longitude and latitude, while UpdateLocationRequest uses the
	 * keys longti and lati.
	 */
	double longti;
	double lati;

	public NearFriendRequest(int number, double longti, double lati) {
		this.number = number;
		this.longti = longti;
		this.lati = lati;
		NELog.i("FAF", number, longti, lati);
	}

	@Override
	public void onAddRequestParams(@NonNull Map data) {
		data.put("longitude", longti);
		data.put("latitude", lati);
		data.put("number", number);
	}

	@Override
	@NonNull
	public String method() {
		return "GetNearbyPlayer";
	}
}
