/*
 * Shared constants: callers report ErrorType by ordinal(), so reordering it changes error codes;
 * NetworkType lists connection kinds with numeric codes.
 */
package com.netease.nis.quicklogin.network;

/**
 * 常量定义
 */

public interface SdkConstants {

	public enum ErrorType {
		NET_REQUEST_ERROR,
		DNS_PARSER_ERROR,
		CONNECTION_ERROR,
		REQUEST_TIMEOUT,
		NET_SWITCH_TIMEOUT,
		RETURN_DATA_ERROR,
		SDK_INTERNAL_EXCEPTION,
		OTHER
	}

	public enum NetworkType {
		TYPE_CM(0, "移动"), TYPE_CU(1, "联通"), TYPE_CT(2, "电信"), TYPE_WIFI(3, "wifi"), TYPE_UNKNOWN(4, "未知");

		NetworkType(int networkType, String operate) {
		}
	}

}
