/*
 * Static logging front for Android's Log: each method drops the message while debugEnabled is
 * false, and otherwise logs it at its level under the fixed TAG.
 */
package com.netease.download.util;

import android.util.Log;

public class DownloadLog {
	public static boolean debugEnabled = true;
	private static final String TAG = "Downloader";

	/**
	 * The tag argument is not used; this and the other level methods all log under TAG.
	 */
	public static void debug(String tag, String info) {
		if (debugEnabled) {
			Log.d(TAG, info);
		}
	}

	public static void error(String tag, String info) {
		if (debugEnabled) {
			Log.e(TAG, info);
		}
	}

	public static void info(String tag, String info) {
		if (debugEnabled) {
			Log.i(TAG, info);
		}
	}

	public static void warn(String tag, String info) {
		if (debugEnabled) {
			Log.w(TAG, info);
		}
	}

	public static void setDebugEnabled(boolean enabled) {
		DownloadLog.debugEnabled = enabled;
	}

	/**
	 * Frames the text between two separator lines, which makes three info entries.
	 */
	public static void logBanner(String text) {
		if (debugEnabled) {
			Log.i(TAG, "=============================================");
			Log.i(TAG, text);
			Log.i(TAG, "=============================================");
		}
	}
}
