/*
 * Static logging helpers. The console methods write to the Android log only while the shared
 * enabled flag is set. fileLog and error always forward to PlayerHelper.log2File, whatever the
 * flag.
 */
package com.netease.cc.ccplayerwrapper.utils;

import android.util.Log;

import tv.danmaku.ijk.media.player.tools.PlayerHelper;

public class CcLogger {

	private static boolean enabled;

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static void info(String msg) {
		if (enabled) {
			Log.i("CCPlayer", msg);
		}
	}

	public static void writeToFile(String tag, String msg) {
		PlayerHelper.log2File(tag, msg);
	}

	public static void infoWithTag(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void fileLog(String msg) {
		writeToFile("CCPlayer", msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
		// This runs whether or not logging is enabled, so errors reach the file log even when
		// console output is off.
		writeToFile(tag, msg);
	}
}
