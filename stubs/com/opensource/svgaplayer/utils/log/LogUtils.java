// Stand-in for SVGAPlayer's LogUtils: the player's log, to logcat.
package com.opensource.svgaplayer.utils.log;

import android.util.Log;

public class LogUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
