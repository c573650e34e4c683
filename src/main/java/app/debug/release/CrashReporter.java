/*
 * Logs a fixed debug line, takes a context and does nothing with it, and starts CrashHunter for
 * the application with its flag set to false.
 */
package app.debug.release;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.netease.gameforums.common.api.global.CrashHunter;

public class CrashReporter {

    public static void logAttachInRelease(){
        Log.d("DebugTools", "attach: in release");
    }
    public static void attachContext(Context context) {

    }

    public static void initCrashHunter(Application application) {
        CrashHunter.init(application, false);
    }
}
