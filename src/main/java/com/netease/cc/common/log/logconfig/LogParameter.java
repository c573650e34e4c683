/*
 * Mutable set of logging settings handed to a LogConfiger, which copies it into its own static
 * instance with copyFrom.
 */
package com.netease.cc.common.log.logconfig;

import androidx.annotation.NonNull;

public class LogParameter {
    String logDir = "";
    String deviceId = "";
    /**
     * -1 is the unset default and sits below every android.util.Log level constant, the lowest of
     * which, VERBOSE, is 2.
     */
    int log2FileMinLevel = -1;

    public LogParameter() {
    }

    public LogParameter setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public LogParameter setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LogParameter setLog2FileMinLevel(int log2FileMinLevel) {
        this.log2FileMinLevel = log2FileMinLevel;
        return this;
    }

    /**
     * Copies field by field, so later setter calls on dup replace only dup's references and leave
     * this object unchanged.
     */
    public void copyFrom(@NonNull LogParameter dup) {
        logDir = dup.logDir;
        deviceId = dup.deviceId;
        log2FileMinLevel = dup.log2FileMinLevel;
    }


    @Override
    public String toString() {
        return "[LogParameter]" +
                "logDir:" + logDir +
                ", log2FileMinLevel:" + log2FileMinLevel +
                ", deviceId:" + deviceId;
    }
}
