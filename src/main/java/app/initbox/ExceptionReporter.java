package app.initbox;

import app.initbox.sdk.util.Logger;

import android.util.Log;

/** Reports an exception of the text-shield checks to the log, with the mode it happened in. */
public final class ExceptionReporter {

    public static void report(Throwable e) {
        report(e, "normal");
    }

    public static void report(Throwable e, String mode) {
        Logger.e("InitBox", mode + " mode: " + Log.getStackTraceString(e));
    }
}
