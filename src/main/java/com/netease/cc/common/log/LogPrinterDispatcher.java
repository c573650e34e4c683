/*
 * Fans each log call out to a fixed list of LogPrinters, in the order they were added to the
 * builder, and forwards flush to each of them.
 */
package com.netease.cc.common.log;

import java.util.ArrayList;
import java.util.List;

public class LogPrinterDispatcher {

    private List<LogPrinter> writers = new ArrayList<>();

    protected void dispatch(int level, String tag, Throwable tr, String msg, Object[] args) {
        if (writers == null) {
            return;
        }

        for (LogPrinter printer : writers) {
            printer.print(level,tag,tr,msg,args);
        }


    }

    private LogPrinterDispatcher(DispatcherBuilder builder) {
        // The builder's list is used directly, not copied, so addWriter calls made on the builder
        // after build also reach this dispatcher.
        writers = builder.writers;
    }

    public void flush() {
        for (LogPrinter logPrinter : writers) {
            logPrinter.flush();
        }
    }


    public final static class DispatcherBuilder {
        private List<LogPrinter> writers = new ArrayList<>();

        public DispatcherBuilder addWriter(LogPrinter printer) {
            writers.add(printer);
            return this;
        }

        public LogPrinterDispatcher build() {
            return new LogPrinterDispatcher(this);
        }
    }


}
