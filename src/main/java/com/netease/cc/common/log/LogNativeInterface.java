package com.netease.cc.common.log;

/**
 * Bindings to the cc-log native library, which loads when this class is first initialised.
 */
public class LogNativeInterface {

    public LogNativeInterface() {
    }

    static {
        System.loadLibrary("cc-log");
    }

    /**
     * Returns a native handle that must be passed to write, flush and release.
     */
    native long init(String filePath, int bufferSize, String identifier, boolean aesEnable);

    native void write(long address, String logEntity);

    native void flush(long address);

    native void release(long address);
}
