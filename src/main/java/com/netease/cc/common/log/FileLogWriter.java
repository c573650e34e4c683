/*
 * Writes log entries through a native-backed buffer. The builder checks that the two paths and the
 * formatter are set and creates their parent directories, and the constructor opens a
 * NativeLogBuffer with the builder's settings. Each print call takes a pooled LogRecord, formats
 * it with the builder's LogFormatter, hands the text to the buffer and returns the record to the
 * pool. flush forwards to the buffer, and flushBuffer releases it, after which writes and flushes
 * do nothing because the buffer's handle is zero.
 */
package com.netease.cc.common.log;

import androidx.annotation.Nullable;

import java.io.File;

public class FileLogWriter implements LogPrinter{

    private NativeLogBuffer buffer; // 日志缓冲

    private LogFormatter formatter;
    protected FileLogWriter(FileLogWriterBuilder builder) {
        buffer = new NativeLogBuffer(builder.bufferFilePath,builder.bufferSize,builder.logFilePath,builder.debug);
        formatter = builder.formatter;
    }

    private void write(LogRecord logRecord) {
        // Formatting must finish before recycle, because recycle clears the record's fields and
        // lets another obtain call reuse the same object.
        buffer.write(formatter.format(logRecord));

        logRecord.recycle();
    }

    @Override
    public void flush() {
        buffer.flush();
    }

    @Override
    public void print(int level,@Nullable String tag,
                      @Nullable Throwable tr, @Nullable String msg, @Nullable Object[] args) {
        // The calling thread's id and name are read here, on the logging thread, so the formatted
        // line names the thread that logged.
        write(LogRecord.obtain(level,tag,msg,Thread.currentThread().getId(),Thread.currentThread().getName()));
    }

    /**
     * 释放
     */
    public void flushBuffer() {
        // After release the buffer's handle is 0, so later print and flush calls on this writer
        // are silently skipped.
        buffer.release();
    }

    public static class FileLogWriterBuilder {

        /**
         * Default of 4 * 1024 = 4096, passed unchanged to the native buffer when setBufferSize is
         * never called.
         */
        private int bufferSize = 4 * 1024;
        private String logFilePath;
        private String bufferFilePath;
        private String logFileName;

        private LogFormatter formatter;

        private boolean debug;

        public FileLogWriterBuilder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public FileLogWriterBuilder setLogFilePath(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        public FileLogWriterBuilder setLogFileName(String logFileName) {
            this.logFileName = logFileName;
            return this;
        }

        public FileLogWriterBuilder setBufferFilePath(String bufferFilePath) {
            this.bufferFilePath = bufferFilePath;
            return this;
        }

        public FileLogWriterBuilder setFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public FileLogWriterBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Checks run in order, so a null bufferFilePath is reported only after the log directory
         * has already been created. A path with no parent makes getParent return null, and new
         * File(null) then throws NullPointerException. The result of mkdirs is ignored, so a
         * directory that cannot be created is not reported here.
         */
        public FileLogWriter build() {
            if (logFilePath == null) {
                throw new IllegalArgumentException("logFilePath cannot be null");
            }
            File logFile = new File(logFilePath);
            File logFileDir = new File(logFile.getParent());
            logFileDir.mkdirs();

            if (bufferFilePath == null) {
                throw new IllegalArgumentException("bufferFilePath cannot be null");
            }

            File bufferFile = new File(bufferFilePath);

            File bufferFileDir = new File(bufferFile.getParent());
            bufferFileDir.mkdirs();

            if (formatter == null) {
                throw new IllegalArgumentException("log formatter cannot be null");
            }

            if (logFileName == null) {
                logFileName = "log";
            }

            return new FileLogWriter(this);
        }

    }

}
