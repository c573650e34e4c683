/*
 * Returns true only when the default time zone's standard offset, ignoring daylight saving, is
 * 28,800,000 ms (UTC+8).
 */
package com.netease.download.util;

import java.util.TimeZone;

public class TimeZoneUtil {

	private static int getRawOffsetMillis() {
		TimeZone timeZone = TimeZone.getDefault();
		return timeZone.getRawOffset();
	}

	public static boolean isChinaTimeZone() {
		return 8 * 3600 * 1000 == getRawOffsetMillis();
	}

}
