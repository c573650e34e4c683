/*
 * Requests app settings with GetAppSettings and no arguments.
 */
package com.netease.gameforums.common.im.request.setting;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.BaseRequest;

import java.util.Map;

public class AppSettingRequest extends BaseRequest {
	@Override
	@NonNull
	public String method() {
		return "GetAppSettings";
	}

	/**
	 * The map stays empty, and onGetRequestData returns null, so BaseRequest sends the MsgPack
	 * bytes of an empty map.
	 */
	@Override
	public void onAddRequestParams(@NonNull Map data) {

	}
}
