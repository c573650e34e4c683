/*
 * Appends formatted log lines to a file on a background executor. writeLog captures the calling
 * thread's id and name at once, then queues a task that formats the entry with
 * DefaultLogFormatter, makes sure the file exists and appends one line. With no executor set,
 * nothing is written. Errors thrown while writing inside the task are caught and dropped.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;

/**
 * log 执行器，通过线程池将日志追加写入文件
 * */
public class LogDispatcher {

    /**
     * One formatter shared by every queued task; volatile so each worker thread sees the current
     * reference.
     */
    private static volatile BaseLogFormatter writer = new BaseLogFormatter.DefaultLogFormatter();

    /**
     * Null until setExecutor runs; while null, writeLog drops entries.
     */
    private static ExecutorService executor = null;

    protected static void setExecutor(ExecutorService executor) {
        LogDispatcher.executor = executor;
    }

    protected static ExecutorService getExecutor() {
        return executor;
    }


    protected static void writeLog(final String path,final Log.LEVEL level, final String tag, final String message, final Throwable t) {
        // Captured here because run executes on a pool thread, where currentThread would be the
        // worker and not the caller.
        final long threadId = Thread.currentThread().getId();
        final String threadName = Thread.currentThread().getName();

        if (executor != null) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String value = writer.format(level, tag, message, t, threadId, threadName);
                        File file = openLogFile(path);
                        if (file != null) {
                            PrintWriter out = null;
                            try {
                                // FileWriter opened with append true, so each entry is added to
                                // the end; the file is opened and closed once per entry.
                                out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                                out.println(value);
                                out.flush();


                            } catch (Throwable e){

                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }

                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {

                // execute can refuse the task, for example after the executor is shut down; that
                // is reported through NativeLogWriter under the tag Log2File.
                NativeLogWriter.error("Log2File",e.toString());
            }
        }

    }

    private static File openLogFile(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            android.util.Log.e("Error", "The path of Log file is Null.");
            return null;
        }

        File file = new File(filePath);
        // If createNewFile fails, the error goes to logcat but the File is still returned;
        // FileWriter then tries to create it, and any failure there is swallowed in the task.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                android.util.Log.e("Error", "createNewFile failed.", e);
            }
        }
        return file;
    }


}
