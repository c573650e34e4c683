/*
 * Mutable holder for logging settings, filled through chained setters that each return the same
 * instance; nothing here validates or reads the values.
 */
package com.netease.cc.common.log.logconfig;

import java.util.concurrent.ThreadFactory;

public class LogConfigBuilder {
    public String logFilePath;
    public boolean log2Console;
    public int fileLevel;
    public String logTag;
    public ThreadFactory threadFactory;

    /**
     * Same as calling the constructor; every field keeps its Java default (null, false or 0) until
     * a setter runs.
     */
    public static LogConfigBuilder create() {
        return new LogConfigBuilder();
    }

    public LogConfigBuilder setLogFilePath(String path) {
        logFilePath = path;
        return this;
    }

    public LogConfigBuilder setLog2Console(boolean log2Console) {
        this.log2Console = log2Console;
        return this;
    }

    public LogConfigBuilder setFileLevel(int fileLevel) {
        this.fileLevel = fileLevel;
        return this;
    }

    public LogConfigBuilder setLogTag(String tag) {
        logTag = tag;
        return this;
    }

    public LogConfigBuilder setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        return this;
    }
}
