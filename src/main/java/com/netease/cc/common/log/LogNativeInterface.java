package com.netease.cc.common.log;

/**
 * Bindings to the cc-log library (on the JVM its Java replacement CcLogLibrary, in stubs/).
 */
public class LogNativeInterface {

    public LogNativeInterface() {
    }

    /**
     * Returns a native handle that must be passed to write, flush and release.
     */
    long init(String filePath, int bufferSize, String identifier, boolean aesEnable) {
        return CcLogLibrary.init(filePath, bufferSize, identifier, aesEnable);
    }

    void write(long address, String logEntity) {
        CcLogLibrary.write(address, logEntity);
    }

    void flush(long address) {
        CcLogLibrary.flush(address);
    }

    void release(long address) {
        CcLogLibrary.release(address);
    }
}
