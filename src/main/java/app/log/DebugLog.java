/*
 * Gates Android logging behind one process-wide debug switch. While the switch is off, every log
 * call does nothing. While it is on, messages go to logcat under the fixed tag "pharos".
 */
package app.log;

import android.util.Log;

public class DebugLog {

    /**
     * Starts false, so nothing is logged until setDebug(true) is called; setDebug itself always
     * logs the new value.
     */
    private static boolean sIsDebug = false;

    public static void setDebug(boolean debug) {
        sIsDebug = debug;
        Log.i("pharos", "pharos sIsDebug = " + sIsDebug);
    }

    public static void info(String tag, String msg) {
        if (sIsDebug) {
            Log.i("pharos", msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (sIsDebug) {
            Log.w("pharos", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (sIsDebug) {
            Log.e("pharos", msg);
        }
    }

    public static void logBanner(String msg) {
        if (sIsDebug) {
            Log.i("pharos", "=============================================");
            Log.i("pharos", msg);
            Log.i("pharos", "=============================================");
        }
    }
}
