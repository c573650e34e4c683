/*
 * Builds one outgoing request frame from an IMessage and packs it with MessagePack. Instances come
 * from a shared pool through obtain, which wipes any earlier state. encode asks the message for
 * its method name, its ordered named arguments and its extra key-value arguments, then copies the
 * argument values into args and packs the object. Callers hand the instance back with release once
 * they have the bytes.
 */
package com.netease.gameforums.lib.im.entity;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseIMRequest {

	public String func = null;
	public List<Object> args = new ArrayList<>();
	/**
	 * transient keeps the named pairs out of the packed bytes, so only their values reach the
	 * server, through args, in insertion order.
	 */
	public transient List<Pair<String, Object>> argsPair = new ArrayList<>();
	public HashMap<String, String> kwargs = new HashMap<>();

	private BaseIMRequest() {

	}

	private void clear() {
		func = null;
		argsPair.clear();
		args.clear();
		kwargs.clear();
	}

	public static BaseIMRequest obtain() {
		BaseIMRequest request =
			ObjectPoolUtil.obtain(BaseIMRequest.class, new BaseIMRequest());
		// A pooled instance may still hold the previous request's func and lists, so it is reset
		// before reuse.
		request.clear();
		return request;
	}

	void apply() {
		if (!ToolUtil.isEmpty(argsPair)) {
			// Only pair.second is kept, so the names exist only while the request is being built;
			// for example, pairs (a,1),(b,2) become args [1,2].
			for (Pair pair : argsPair) {
				args.add(pair.second);
			}
		}
	}

	@Nullable
	public byte[] encode(IMessage message) {
		if (message == null) {
			return null;
		}
		func = message.onGetRequestMethod();
		message.onRequestParamsAppend(argsPair);
		message.onExtRequestParamsAppend(kwargs);

		// apply must run after the message has appended its pairs, or args would be packed empty.
		apply();
		return MsgPackUtil.toBytes(this);
	}

	public void release() {
		ObjectPoolUtil.release(this);
	}
}
