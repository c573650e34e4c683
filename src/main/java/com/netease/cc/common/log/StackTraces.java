package com.netease.cc.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Utility class that provides access to the stack traces of throwables.
 */
public class StackTraces {
    /**
     * Converts a stack trace to a string.
     *
     * @param throwable The Throwable; if null, this method returns the empty
     *                  string.
     * @return The stack trace as a string.
     */
    public static String stackTraceToString(Throwable throwable) {
        // Null input yields "" instead of throwing.
        if (throwable == null) {
            return "";
        }

        // If the stack trace originated from UnknownHostException,
        // skip it and return the empty string.
        Throwable temp = throwable;
        // Any UnknownHostException anywhere in the cause chain makes the whole trace empty, not
        // only a top-level one.
        while (temp != null) {
            if (temp instanceof UnknownHostException) {
                return "";
            }
            temp = temp.getCause();
        }

        // Flushing the PrintWriter makes sure the StringWriter holds the full trace before it is
        // read.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        printWriter.flush();

        return result.toString();
    }
}
