/*
 * Base for IM messages that hold a typed result, taking their message type and group from the
 * subclass's myMessageType. Unlike BaseRequest, it adds no request parameters and has no request
 * method.
 */
package com.netease.gameforums.common.im.response;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.HashMap;
import java.util.List;

public abstract class BaseResponse<T> implements IMessage {
	public T result;

	public T getResult() {
		return result;
	}

	/**
	 * Returns this, so a result can be set while chaining calls.
	 */
	public BaseResponse<T> setResult(T result) {
		this.result = result;
		return this;
	}

	@Override
	public IMMessageType getMessageType() {
		return myMessageType();
	}

	@NonNull
	public abstract IMMessageType myMessageType();

	@Override
	public String getGroup() {
		// The group is the message type's string form, so all responses of one type share a group;
		// myMessageType must not return null.
		return myMessageType().toString();
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public void onExtRequestParamsAppend(@NonNull HashMap<String, String> map) {
		IMessage.super.onExtRequestParamsAppend(map);
	}

	@Override
	public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {

	}

	@Override
	public void preSend() {
		IMessage.super.preSend();
	}

	@Override
	public String onGetRequestMethod() {
		return null;
	}
}
