/*
 * Wraps a native log buffer identified by the handle returned from LogNativeInterface.init. A
 * handle of 0 means init failed or release has already run, and write, flush and release then do
 * nothing. Exceptions from native calls are logged to logcat and not rethrown.
 */
package com.netease.cc.common.log;

public class NativeLogBuffer {

    private LogNativeInterface nativeInterface;
    private long handle = 0;

    public NativeLogBuffer(String bufferFilePath,int bufferSize,String logFilePath,boolean debug) {
        nativeInterface = new LogNativeInterface();
        try {
            handle = nativeInterface.init(bufferFilePath,bufferSize,logFilePath,debug);
        } catch (Exception e) {
            android.util.Log.e("LogBuffer",StackTraces.stackTraceToString(e));
        }
    }

    public void write(String logRecord) {
        if (handle != 0) {
            try {
                nativeInterface.write(handle,logRecord);
            } catch (Exception e) {
                android.util.Log.e("LogBuffer",StackTraces.stackTraceToString(e));
            }
        }

    }

    public void release() {
        if (handle != 0) {
            try {
                nativeInterface.release(handle);
            } catch (Exception e) {
                android.util.Log.e("LogBuffer",StackTraces.stackTraceToString(e));
            }
            // Zeroed even when the native release threw, so every later call is a no-op.
            handle = 0;
        }
    }

    public void flush() {
        if (handle != 0) {
            try {
                nativeInterface.flush(handle);
            } catch (Exception e) {
                android.util.Log.e("LogBuffer",StackTraces.stackTraceToString(e));
            }
        }
    }

}
