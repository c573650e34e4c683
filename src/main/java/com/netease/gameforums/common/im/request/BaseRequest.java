/*
 * Base for IM service calls: subclasses give a method name and fill a parameter map, and
 * onRequestParamsAppend turns these into the ordered key/value pairs of a service_message call.
 * Routing fields come from overridable hooks with fallback defaults, and the payload is either the
 * MsgPack bytes of the map or raw bytes from onGetRequestData.
 */
package com.netease.gameforums.common.im.request;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest implements IMessage {
	public static final String DEFAULT_SERVICE_TYPE = "ChatService";

	@Override
	public IMMessageType getMessageType() {
		return null;
	}

	@Override
	public String getGroup() {
		return null;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@NonNull
	public abstract String method();

	public String md5() {
		return "";
	}

	@Override
	public void onExtRequestParamsAppend(@NonNull HashMap<String, String> map) {
		IMessage.super.onExtRequestParamsAppend(map);
	}


	@Override
	public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
		// A null serviceType() falls back to ChatService; serviceType() is called twice here, so
		// an override should return the same value both times.
		list.add(Pair.create("service_type", serviceType() == null ? DEFAULT_SERVICE_TYPE : serviceType()));
		// Exactly one of subid or service_guid is sent: subid only when positive, so with the
		// default -1 the pair service_guid = serviceGuid() (also -1 by default) is sent.
		if (subId() > 0) list.add(Pair.create("subid", subId()));
		else list.add(Pair.create("service_guid", serviceGuid()));
		list.add(Pair.create("hash_key", hashKey()));

		list.add(Pair.create("entity_id", entityId()));
		list.add(Pair.create("md5", md5()));
		// The method name is sent as its MapDataUtil.hashOf value under index.
		list.add(Pair.create("index", MapDataUtil.hashOf(method())));

		// The map comes from an object pool and is cleared because a reused instance may still
		// hold entries; it is released only after serialization, so no reference to it may be
		// kept.
		Map<String, Object> data = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
		data.clear();
		onAddRequestParams(data);
		// 没有参数时优先使用子类提供的原始数据
		if (ToolUtil.isEmpty(data)) {
			byte[] bytes = onGetRequestData();
			// When the map is empty and no raw bytes are given, the empty map is still serialized,
			// so a data pair is always added.
			if (bytes == null)
				list.add(Pair.create("data", MsgPackUtil.toBytes(data)));
			else list.add(Pair.create("data", bytes));
		} else
			list.add(Pair.create("data", MsgPackUtil.toBytes(data)));
		ObjectPoolUtil.release(data);
		list.add(Pair.create("reliable", true));
	}

	public byte[] onGetRequestData() {
		return null;
	}

	public String serviceType() {
		return null;
	}

	public int serviceGuid() {
		return -1;
	}

	public int subId() {
		return -1;
	}

	public int hashKey() {
		return -1;
	}

	public byte[] entityId() {
		// The entity id is the current role guid, converted from a hex string to bytes.
		return StringUtil.hexStringToByte(RoleManager.INSTANCE.getCurRoleGuid());
	}

	@Override
	public void preSend() {
		IMessage.super.preSend();
	}

	@Override
	public String onGetRequestMethod() {
		return "service_message";
	}

	/**
	 * Subclasses put their call's arguments here; leaving the map empty lets onGetRequestData
	 * supply the payload instead.
	 */
	public abstract void onAddRequestParams(@NonNull Map map);
}
