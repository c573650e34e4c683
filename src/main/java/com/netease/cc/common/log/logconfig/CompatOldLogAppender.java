/*
 * Adapts the LogPrinter interface onto the static Log methods, so records handed to this printer
 * end up in the older Log path. print formats the message once and dispatches on the Android log
 * level, and flush does nothing.
 */
package com.netease.cc.common.log.logconfig;

import androidx.annotation.Nullable;

import com.netease.cc.common.log.CompositeLogPrinter;
import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.LogPrinter;

public class CompatOldLogAppender implements LogPrinter {
    @Override
    public void print(int logLevel, @Nullable String tag, @Nullable Throwable tr, @Nullable String format, @Nullable Object[] args) {
        String message = null;
        try {
            message = CompositeLogPrinter.formatMessage(format, tr, args);
            // Only the five standard Android levels are handled, and any other level falls out of
            // the switch without writing. Error, warn and info pass true as the last argument
            // while debug and verbose pass false, and info drops tr.
            switch (logLevel) {
                case android.util.Log.ERROR:
                    Log.error(tag, message, tr, true);
                    return;

                case android.util.Log.WARN:
                    Log.warn(tag, message, tr, true);
                    return;

                case android.util.Log.INFO:
                    Log.info(tag, message, true);
                    return;

                case android.util.Log.DEBUG:
                    Log.debug(tag, message, tr, false);
                    return;

                case android.util.Log.VERBOSE:
                    Log.verbose(tag, message, tr, false);
                    return;
            }
        } catch (Throwable tb) {
            // If formatting or logging throws, a warning is logged with the original tr, not the
            // caught exception.
            Log.warn("CompatOldLogAppender", tr, true);
        }
    }

    @Override
    public void flush() {
    }
}
