package com.netease.cc.common.log;

/**
 * Names of the android.util.Log priorities that the log levels use.
 */
public class LogLevelUtil {

    public static String getLevelName(int level) {
        for (Log.LEVEL l : Log.LEVEL.values()) {
            if (l.level == level) {
                return l.name();
            }
        }
        return String.valueOf(level);
    }
}
