/*
 * Adapts Netty's InternalLogger to NELog so that Netty's internal messages go to the app log under
 * the logger's name. Each level-specific method funnels into one of the log overloads, which maps
 * the Netty level to an NELog method through toLogMethod and hands the text to NELog.log.
 * Placeholder arguments are filled in by the local format helper, while Throwables are passed to
 * NELog unformatted. The is*Enabled checks compare a shared static threshold, logMethod, with the
 * level being asked about.
 */
package im.logging;

import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.log.NELog;

import io.netty.util.internal.logging.InternalLogLevel;
import io.netty.util.internal.logging.InternalLogger;

public class NELogger implements InternalLogger {
    /**
     * Shared by every instance, so changing it moves the enabled threshold for all Netty loggers
     * at once; it starts at the debug method.
     */
    public static NELog.LogMethod logMethod = NELog.LogMethod.d;
    private final String loggerName;

    public NELogger(String loggerName) {
        // A null or empty name falls back to "NELogger", so log lines always carry a tag.
        this.loggerName = TextUtils.isEmpty(loggerName) ? NELogger.class.getSimpleName() : loggerName;
    }

    private static NELog.LogMethod toLogMethod(InternalLogLevel level) {
        // NELog.setTraceClass is called on each mapping, including the ones isEnabled makes
        // without logging anything.
        NELog.setTraceClass(NELogger.class);
        switch (level) {
            case DEBUG:
                return NELog.LogMethod.d;
            case ERROR:
                return NELog.LogMethod.e;
            case INFO:
                return NELog.LogMethod.i;
            case TRACE:
                return NELog.LogMethod.v;
            case WARN:
                return NELog.LogMethod.w;
        }
        // Reached only for a level not matched above; a null level throws NullPointerException at
        // the switch instead.
        return NELog.LogMethod.i;
    }

    @Override
    public void debug(String msg) {
        log(InternalLogLevel.DEBUG, msg);
    }

    @Override
    public void error(String msg) {
        log(InternalLogLevel.ERROR, msg);
    }

    @Override
    public void info(String msg) {
        log(InternalLogLevel.INFO, msg);
    }

    @Override
    public boolean isDebugEnabled() {
        // A level is on when the global switch is on and the numeric level of logMethod is at
        // least the level of the matching NELog method.
        return NELog.LOG_ENABLE && logMethod.level >= NELog.LogMethod.d.level;
    }

    @Override
    public boolean isEnabled(InternalLogLevel level) {
        return NELog.LOG_ENABLE && logMethod.level >= toLogMethod(level).level;
    }

    @Override
    public boolean isErrorEnabled() {
        return NELog.LOG_ENABLE && logMethod.level >= NELog.LogMethod.e.level;
    }

    @Override
    public boolean isInfoEnabled() {
        return NELog.LOG_ENABLE && logMethod.level >= NELog.LogMethod.i.level;
    }

    @Override
    public boolean isTraceEnabled() {
        // Trace depends only on the global switch, so this can be true while isEnabled(TRACE),
        // which also checks logMethod against v, is false.
        return NELog.LOG_ENABLE;
    }

    @Override
    public boolean isWarnEnabled() {
        return NELog.LOG_ENABLE && logMethod.level >= NELog.LogMethod.w.level;
    }

    @Override
    public void log(InternalLogLevel level, String msg) {
        // No enabled check is made before logging; each call is handed to NELog.log.
        NELog.LogMethod method = toLogMethod(level);
        NELog.log(method, name(), msg);
    }

    @Override
    public String name() {
        return loggerName;
    }

    @Override
    public void trace(String msg) {
        log(InternalLogLevel.TRACE, msg);
    }

    @Override
    public void warn(String msg) {
        log(InternalLogLevel.WARN, msg);
    }

    @Override
    public void debug(String msg, Object o) {
        log(InternalLogLevel.DEBUG, msg, o);
    }

    @Override
    public void error(String msg, Object o) {
        log(InternalLogLevel.ERROR, msg, o);
    }

    @Override
    public void info(String msg, Object o) {
        log(InternalLogLevel.INFO, msg, o);
    }

    @Override
    public void log(InternalLogLevel level, String msg, Object o) {
        NELog.LogMethod method = toLogMethod(level);
        // Netty's {} placeholders are replaced with the arguments in order.
        NELog.log(method, name(), format(msg, o));
    }

    @Override
    public void trace(String msg, Object o) {
        log(InternalLogLevel.TRACE, msg, o);
    }

    @Override
    public void warn(String msg, Object o) {
        log(InternalLogLevel.WARN, msg, o);
    }

    @Override
    public void debug(String msg, Object o, Object o1) {
        log(InternalLogLevel.DEBUG, msg, o, o1);
    }

    @Override
    public void error(String msg, Object o, Object o1) {
        log(InternalLogLevel.ERROR, msg, o, o1);
    }

    @Override
    public void info(String msg, Object o, Object o1) {
        log(InternalLogLevel.INFO, msg, o, o1);
    }

    @Override
    public void log(InternalLogLevel level, String msg, Object o, Object o1) {
        NELog.LogMethod method = toLogMethod(level);
        NELog.log(method, name(), format(msg, o, o1));
    }

    @Override
    public void trace(String msg, Object o, Object o1) {
        log(InternalLogLevel.TRACE, msg, o, o1);
    }

    @Override
    public void warn(String msg, Object o, Object o1) {
        log(InternalLogLevel.WARN, msg, o, o1);
    }

    @Override
    public void warn(String msg, Object... args) {
        log(InternalLogLevel.WARN, msg, args);
    }

    @Override
    public void debug(String msg, Object... args) {
        log(InternalLogLevel.DEBUG, msg, args);
    }

    @Override
    public void error(String msg, Object... args) {
        log(InternalLogLevel.ERROR, msg, args);
    }

    @Override
    public void info(String msg, Object... args) {
        log(InternalLogLevel.INFO, msg, args);
    }

    @Override
    public void log(InternalLogLevel level, String msg, Object... args) {
        NELog.LogMethod method = toLogMethod(level);
        NELog.log(method, name(), format(msg, args));
    }

    /**
     * Replaces each {} in order with the next argument: for format("a {} b {}", 1) it appends "a
     * 1", sets start to 4, runs out of arguments and appends " b {}", giving "a 1 b {}". Extra
     * arguments are dropped once no {} is left, a null argument prints as "null", and a null msg
     * or args array returns msg unchanged.
     */
    private static String format(String msg, Object... args) {
        if (msg == null || args == null) {
            return msg;
        }
        // The extra 16 chars give room for substituted values before the builder has to grow.
        StringBuilder sb = new StringBuilder(msg.length() + 16);
        int start = 0;
        for (Object arg : args) {
            int idx = msg.indexOf("{}", start);
            if (idx < 0) {
                break;
            }
            sb.append(msg, start, idx).append(arg);
            // Skipping past the two braces makes the next search start after this placeholder.
            start = idx + 2;
        }
        sb.append(msg, start, msg.length());
        return sb.toString();
    }

    @Override
    public void trace(String msg, Object... args) {
        log(InternalLogLevel.TRACE, msg, args);
    }

    @Override
    public void debug(String msg, Throwable t) {
        // Overload resolution picks the Throwable version of log, so msg is not scanned for
        // placeholders and t is passed to NELog whole.
        log(InternalLogLevel.DEBUG, msg, t);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(InternalLogLevel.ERROR, msg, t);
    }

    @Override
    public void info(String msg, Throwable t) {
        log(InternalLogLevel.INFO, msg, t);
    }

    @Override
    public void log(InternalLogLevel level, String msg, Throwable t) {
        NELog.LogMethod method = toLogMethod(level);
        NELog.log(method, name(), msg, t);
    }

    @Override
    public void trace(String msg, Throwable t) {
        log(InternalLogLevel.TRACE, msg, t);
    }

    @Override
    public void warn(String msg, Throwable t) {
        log(InternalLogLevel.WARN, msg, t);
    }

    @Override
    public void debug(Throwable t) {
        log(InternalLogLevel.DEBUG, t);
    }

    @Override
    public void error(Throwable t) {
        log(InternalLogLevel.ERROR, t);
    }

    @Override
    public void info(Throwable t) {
        log(InternalLogLevel.INFO, t);
    }

    @Override
    public void log(InternalLogLevel level, Throwable t) {
        NELog.LogMethod method = toLogMethod(level);
        NELog.log(method, name(), t);
    }

    @Override
    public void trace(Throwable t) {
        log(InternalLogLevel.TRACE, t);
    }

    @Override
    public void warn(Throwable t) {
        log(InternalLogLevel.WARN, t);
    }
}
