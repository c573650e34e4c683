package com.netease.cc.common.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement of the cc-log native library (libcc-log.so, behind LogNativeInterface), which cannot
 * load on the JVM: the same buffered file log, written in Java. init opens a buffer for one log
 * file and returns its handle; write adds an entry and writes the buffer to the log file once it
 * holds bufferSize characters; flush writes what is buffered; release flushes and drops the
 * handle. The log file is plain text: the native library's memory-mapped buffer file and its AES
 * option are not reproduced.
 */
final class CcLogLibrary {

    private static final Map<Long, LogBuffer> buffers = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private CcLogLibrary() {
    }

    static long init(String bufferFilePath, int bufferSize, String logFilePath, boolean aesEnable) {
        long handle = nextHandle.getAndIncrement();
        buffers.put(handle, new LogBuffer(logFilePath, bufferSize));
        return handle;
    }

    static void write(long handle, String logEntity) {
        LogBuffer buffer = buffers.get(handle);
        if (buffer != null) {
            buffer.append(logEntity);
        }
    }

    static void flush(long handle) {
        LogBuffer buffer = buffers.get(handle);
        if (buffer != null) {
            buffer.flush();
        }
    }

    static void release(long handle) {
        LogBuffer buffer = buffers.remove(handle);
        if (buffer != null) {
            buffer.flush();
        }
    }

    private static final class LogBuffer {
        private final String logFilePath;
        private final int bufferSize;
        private final StringBuilder pending = new StringBuilder();

        LogBuffer(String logFilePath, int bufferSize) {
            this.logFilePath = logFilePath;
            this.bufferSize = bufferSize;
        }

        synchronized void append(String entry) {
            pending.append(entry);
            if (pending.length() >= bufferSize) {
                flush();
            }
        }

        synchronized void flush() {
            if (pending.length() == 0) {
                return;
            }
            try (Writer out = new FileWriter(logFilePath, true)) {
                out.write(pending.toString());
                pending.setLength(0);
            } catch (IOException e) {
                android.util.Log.e("LogBuffer", "write " + logFilePath + " failed", e);
            }
        }
    }
}
