package com.netease.cc.common.log;

/**
 * What NativeLogWriter.open sends its entries to: one printer.
 */
public class LogConfig {

    final LogPrinter printer;

    private LogConfig(Builder builder) {
        printer = builder.printer;
    }

    public static class Builder {
        private LogPrinter printer;

        public Builder setPrinter(LogPrinter printer) {
            this.printer = printer;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
