package com.brivono;

import android.content.Context;

import org.json.JSONObject;

/**
 * Entry for errors and statistics of the SDK, and the SDK's own log identity.
 */
public final class ErrorReporter {
    /**
     * The application context, set when the engine starts; packets need one.
     */
    static Context context;
    private static final LogEntry logEntry = new LogEntry("loc", "6.4.0", "loc", "6.4.0", "");

    public static void report(Throwable throwable, String className, String methodName) {
        ErrorLogger.log(throwable, className, methodName);
    }

    /**
     * Sends one statistics packet of the given type with the object as its body.
     */
    public static void report(Context context, String type, JSONObject body) {
        try {
            RequestPacket packet = new RequestPacket(context, "core", "1.0", type);
            packet.setBody(body.toString());
            UploadManager.submitPacket(packet, context);
        } catch (Throwable e) {
            ErrorLogger.log(e, "ErrorReporter", type);
        }
    }

    public static LogEntry getLogEntry() {
        return logEntry;
    }

    /**
     * The sections of the key server's answer that the SDK reads.
     */
    public static String getAuthParams() {
        return "11B;11C;11E;11F;11G;11H;11I;11K;11Z;121;122;123;135;13A;13J;13S;15O;15U;17J;17Y";
    }
}
