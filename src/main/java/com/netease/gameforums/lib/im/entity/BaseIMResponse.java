/*
 * Turns a decoded server frame, given as a map, into a typed response holding func, args and a
 * wrapper for kwargs. fromMap reads entityid, md5 and index out of kwargs and decodes the nested
 * parameters bytes, a second MessagePack payload, into the wrapper's content map. The wrapper's
 * getters then read typed values from that content by key, falling back to a default where one is
 * given.
 */
package com.netease.gameforums.lib.im.entity;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;

import java.util.List;
import java.util.Map;

/**
 * 服务器返回结构：
 * {"func": ..., "args": [...], "kwargs":
 * {"entityid": ..., "md5": ..., "index": ..., "parameters": msgpack 数据}}
 */
public class BaseIMResponse {

	public String func;
	public List args;
	/**
	 * Null when the frame had no kwargs map.
	 */
	public ObjectWrapper data;

	/**
	 * True only when kwargs was present and its parameters decoded into a non-empty map.
	 */
	public boolean hasContent() {
		return data != null && data.content != null && !data.content.isEmpty();
	}

	public static class ObjectWrapper {
		public int index;
		public String entityid;
		/**
		 * Holds whatever MsgPackUtil.toMap produced from the parameters bytes, so it can be null;
		 * hasContent checks it before use.
		 */
		public Map content;
		public String md5;

		public Map getMap(String key) {
			return MapDataUtil.getMap(content, key);
		}

		public List getList(String key) {
			return MapDataUtil.getList(content, key);
		}

		public byte getByte(String key, byte defaultValue) {
			return MapDataUtil.getByteOr(content, key, defaultValue);
		}

		/**
		 * Each single-argument getter for a primitive or string type delegates with a zero-like
		 * default: 0 for numbers, false for booleans, (char) 0 for chars and the empty string for
		 * strings.
		 */
		public byte getByte(String key) {
			return getByte(key, (byte) 0);
		}

		public byte[] getByteArray(String key) {
			return MapDataUtil.getBytes(content, key);
		}

		public boolean getBoolean(String key, boolean defaultValue) {
			return MapDataUtil.getBooleanOr(content, key, defaultValue);
		}

		public boolean getBoolean(String key) {
			return getBoolean(key, false);
		}

		public int getInt(String key, int defaultValue) {
			return MapDataUtil.getIntOr(content, key, defaultValue);
		}

		public int getInt(String key) {
			return getInt(key, 0);
		}

		public long getLong(String key, long defaultValue) {
			return MapDataUtil.getLongOr(content, key, defaultValue);
		}

		public long getLong(String key) {
			return getLong(key, 0L);
		}

		public float getFloat(String key, float defaultValue) {
			return MapDataUtil.getFloatOr(content, key, defaultValue);
		}

		public float getFloat(String key) {
			return getFloat(key, 0);
		}

		public double getDouble(String key, double defaultValue) {
			return MapDataUtil.getDoubleOr(content, key, defaultValue);
		}

		public double getDouble(String key) {
			return getDouble(key, 0);
		}

		public String getString(String key, String defaultValue) {
			return MapDataUtil.getStringOr(content, key, defaultValue);
		}

		public String getString(String key) {
			return getString(key, "");
		}

		public short getShort(String key, short defaultValue) {
			return MapDataUtil.getShortOr(content, key, defaultValue);
		}

		public short getShort(String key) {
			return getShort(key, (short) 0);
		}

		public char getChar(String key, char defaultValue) {
			return MapDataUtil.getCharOr(content, key, defaultValue);
		}

		public char getChar(String key) {
			return getChar(key, (char) 0);
		}

		@Override
		public String toString() {
			return "ObjectWrapper{" +
				"index=" + index +
				", entityid=" + entityid +
				", content=" + GsonUtil.INSTANCE.toString(content) +
				", md5='" + md5 + '\'' +
				'}';
		}
	}

	public static BaseIMResponse fromMap(Map map) {
		// A null or empty map yields null rather than an empty response, so callers must check the
		// result.
		if (map == null || map.isEmpty()) {
			return null;
		}
		BaseIMResponse response = new BaseIMResponse();
		response.func = MapDataUtil.getString(map, "func");
		response.args = MapDataUtil.getList(map, "args");
		Map kwargs = MapDataUtil.getMap(map, "kwargs");
		if (kwargs != null) {
			response.data = new ObjectWrapper();
			response.data.entityid = MapDataUtil.getString(kwargs, "entityid");
			// A default of -1 marks a kwargs map without a usable index and keeps it distinct from
			// a real index of 0.
			response.data.index =
				MapDataUtil.getIntOr(kwargs, "index", -1);
			response.data.md5 = MapDataUtil.getString(kwargs, "md5");
			byte[] parameterData =
				MapDataUtil.getBytes(kwargs, "parameters");
			// parameters is packed data nested inside the frame, so it is decoded here as a
			// separate step.
			response.data.content = MsgPackUtil.toMap(parameterData);
		}
		// The caller's map is returned to the object pool after its fields have been read, so the
		// caller should not keep using it after this call.
		ObjectPoolUtil.release(map);
		return response;
	}

	@Override
	public String toString() {
		return "BaseIMResponse{" +
			"func='" + func + '\'' +
			", args=" + args +
			", data=" + data +
			'}';
	}
}
