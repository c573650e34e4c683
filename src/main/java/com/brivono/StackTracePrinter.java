/*
 * When ProviderHolder.enabled is set, walks the throwable's cause chain and renders the full stack
 * trace into an in-memory string only if no UnknownHostException appears anywhere in that chain.
 */
package com.brivono;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class StackTracePrinter {

    private static volatile Tagged logger;

    public static void logException(Throwable throwable) {
        if ((ProviderHolder.enabled)) {

            // A null current means the chain ended without an UnknownHostException.
            for (Throwable current = throwable;
                 !(current instanceof UnknownHostException);
                 current = current.getCause()) {
                if (current == null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    throwable.printStackTrace(pw);
                    pw.flush();
                    sw.toString();
                    break;
                }
            }

            Tagged tagged = logger;
            return;
        }
    }
}
