/*
 * Sends each log entry to logcat, to a buffered file writer, or to both. print formats the message
 * once with formatMessage and hands the same text to each enabled output. Logcat receives every
 * level, while the file only gets levels at or above minLevel. The constructor creates a printer
 * only for each output the Builder enabled, so logcatPrinter or fileWriter may be null.
 */
package com.netease.cc.common.log;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;

/**
 * 同时打印logcat、文件的日志输出工具
 */
public class CompositeLogPrinter implements LogPrinter {

    private final boolean fileEnabled;
    private boolean logcatEnabled;
    private int minLevel;

    private LogcatPrinter logcatPrinter;
    private FileLogWriter fileWriter;

    @Override
    public void print(int level, @Nullable String tag, @Nullable Throwable t, @Nullable String msg, @Nullable Object[] args) {
        String formatted;
        // 如果只写文件，等级低于最小等级并不打印，则不需要格式化
        if (logcatEnabled || level >= minLevel) {
            formatted = formatMessage(msg, t, args);
        } else {
            formatted = "";
        }

        if (logcatEnabled) {
            // The arguments are already applied, so passing null args keeps them from being
            // formatted a second time.
            logcatPrinter.print(level, tag, t, formatted, null);
        }
        if (fileEnabled && level >= minLevel) {
            fileWriter.print(level, tag, t, formatted, null);
        }
    }

    @Override
    public void flush() {
        if (fileWriter != null) {
            fileWriter.flush();
        }
    }

    private CompositeLogPrinter(Builder builder) {
        minLevel = builder.minLevel;
        int bufferSize = builder.bufferSize;
        logcatEnabled = builder.logcat;
        fileEnabled = builder.fileOutput;
        if (builder.logcat) {
            logcatPrinter = new LogcatPrinter();
        }

        if (builder.fileOutput) {
            FileLogWriter.FileLogWriterBuilder fileBilder = new FileLogWriter.FileLogWriterBuilder();
            // The buffer file is the prefix joined onto the directory, e.g. directory
            // "/files/cc_log_buffer" and prefix "app" give "/files/cc_log_buffer/app".
            fileBilder.setBufferFilePath(new File(builder.directory, builder.prefix).getAbsolutePath());
            fileBilder.setLogFilePath(builder.fileName);
            fileBilder.setBufferSize(builder.bufferSize);
            // The autoFlush option is handed to the writer's debug flag.
            fileBilder.setDebug(builder.autoFlush);
            fileBilder.setFormatter(new TimestampLogFormatter());
            fileBilder.setLogFileName(builder.prefix);
            fileWriter = fileBilder.build();
        }
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * A null msg with a throwable still works through string concatenation: msg becomes "null", a
     * newline and the stack trace. When args are given, a format error replaces the whole text
     * with the exception's message, e.g. "%d" given a String argument.
     */
    public static String formatMessage(String msg, Throwable tr, Object args[]) {
        if (msg == null && tr == null) {
            return "**log message is null**";
        }

        if (tr != null) {
            msg += "\n" + android.util.Log.getStackTraceString(tr);
        }

        if (args == null || args.length == 0) {
            return msg;
        }

        try {
            return String.format(Locale.CHINA, msg, args);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public void close() {
        if (fileWriter != null) {
            fileWriter.flushBuffer();
        }
    }

    /**
     * Defaults are minLevel INFO (4), buffer size 4096, and logcat and autoFlush off. fileOutput
     * starts true and no setter changes it, so build always checks the file settings.
     */
    public static class Builder {

        private final Context context;

        private String directory;
        private int minLevel, bufferSize;
        private String prefix;
        private boolean fileOutput, autoFlush, logcat;
        private String fileName;

        public Builder(Context context) {
            minLevel = Log.LEVEL.INFO.getLevel();
            bufferSize = 4096;
            fileOutput = true;
            this.context = context;
        }

        public Builder setDirectory(@Nullable String dir) {
            directory = dir;
            return this;
        }

        public Builder setLogcat(boolean enabled) {
            logcat = enabled;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setBufferSize(int size) {
            bufferSize = size;
            return this;
        }

        public Builder setMinLevel(int level) {
            minLevel = level;
            return this;
        }

        public Builder setAutoFlush(boolean enabled) {
            autoFlush = enabled;
            return this;
        }

        public Builder setFileName(@Nullable String fileName) {
            this.fileName = fileName;
            return this;
        }

        public CompositeLogPrinter build() {
            if (fileOutput) {
                // A missing directory falls back to cc_log_buffer under the app's files dir. A
                // missing file name is rejected before any writer is built.
                if (directory == null) {
                    directory = new File(context.getFilesDir(), "cc_log_buffer").getAbsolutePath();
                }
                if (fileName == null) {
                    throw new IllegalArgumentException("log file path can not be null");
                }
            }
            return new CompositeLogPrinter(this);
        }
    }
}
