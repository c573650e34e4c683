/*
 * Callback contract that receives a log record with its level, tag, message, target file name and
 * optional exception.
 */
package com.netease.cc.common.okhttp.utils;

public interface LogSink {
    void write(int logLevel, String tag, String message, String fileName, Exception e);
}
