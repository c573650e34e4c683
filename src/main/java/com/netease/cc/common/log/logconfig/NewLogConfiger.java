/*
 * Sets up file logging through a CompositeLogPrinter that buffers into an app-private cache file
 * and writes to a log file named after the device id, then hands that printer to NativeLogWriter.
 * Parameters live in a static LogParameter, so setLogParameter must run before init for the
 * directory, device id and level to take effect; after init only the minimum level reaches the
 * live printer. All state is static and shared by every instance. release closes the native writer
 * first and then the printer.
 */
package com.netease.cc.common.log.logconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.CompositeLogPrinter;
import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.LogConfig;
import com.netease.cc.common.log.LogFileTarget;
import com.netease.cc.common.log.LogLevelUtil;
import com.netease.cc.common.log.NativeLogWriter;

import java.io.File;
import java.util.concurrent.ThreadFactory;

public class NewLogConfiger implements LogConfiger {

    /**
     * Static, so settings persist across instances and init reads whatever values were copied in
     * last.
     */
    private static LogParameter parameter = new LogParameter();

    private static CompositeLogPrinter appender;

    @Override
    public void init(@NonNull Context context) {
        // The upper-cased device id names the log file, and a null device id set through
        // setDeviceId would throw here.
        String upperDeviceId = parameter.deviceId.toUpperCase();
        String logFilePath = new LogFileTarget.DirectoryLogFile(parameter.logDir, upperDeviceId, "").getLogFilePath();

        Context ctx = context;

        String logCacheDirectory = logCacheFile(context).getAbsolutePath();

        CompositeLogPrinter.Builder builder = new CompositeLogPrinter.Builder(ctx);
        builder.setDirectory(logCacheDirectory);
        // Buffer size is 256 * 1024 = 262144 bytes.
        builder.setBufferSize(256 * 1024);
        builder.setLogcat(false);
        builder.setMinLevel(parameter.log2FileMinLevel);
        builder.setFileName(logFilePath);
        builder.setAutoFlush(false);
        builder.setPrefix("cc-log");
        appender = builder.build();

        // The Log facade gets the same level and directory, with native routing turned on, so it
        // matches the printer built above.
        Log.setFileMinLevel(parameter.log2FileMinLevel);
        Log.setNativeEnabled(true);
        Log.setLogDir(parameter.logDir);
        LogConfig.Builder logConfigBuilder = new LogConfig.Builder();
        logConfigBuilder.setPrinter(appender);
        NativeLogWriter.open(logConfigBuilder.build());

        // The console flag is logged as a literal false, matching setLogcat(false) above.
        NativeLogWriter.info(
                NewLogConfiger.class.getSimpleName(),
                "log config , isLog2Console : %s , level2File %s ",
                false,
                LogLevelUtil.getLevelName(parameter.log2FileMinLevel));

        NativeLogWriter.info(
                NewLogConfiger.class.getSimpleName(),
                "log file already exit ? : %s ", new File(logFilePath).exists());

        NativeLogWriter.info(NewLogConfiger.class.getSimpleName(), "log with new log");
    }

    @Override
    public LogConfiger setLogParameter(@NonNull LogParameter logParameter) {
        return applyLogParameter(logParameter);
    }

    @Override
    public LogConfiger setThreadFactory(ThreadFactory threadFactory) {
        return applyThreadFactory(threadFactory);
    }

    @Override
    public void release() {
        releaseLogger();
        if (appender != null) {
            appender.close();
        }
    }

    @Override
    public String getName() {
        return "NewLog";
    }

    public NewLogConfiger applyLogParameter(@NonNull LogParameter logParameter) {
        // Uses android.util.Log directly, which works whether or not init has opened the native
        // writer.
        android.util.Log.i(NewLogConfiger.class.getSimpleName(), String.format("setLogParameter %s , Appender is null ? %s ", logParameter, appender == null));
        parameter.copyFrom(logParameter);

        // Before init the appender is null and only the stored copy changes. Afterwards the level
        // is also applied to the live printer, but directory and device id changes need another
        // init.
        if (appender != null) {
            appender.setMinLevel(logParameter.log2FileMinLevel);
        }

        return this;
    }

    public void releaseLogger() {
        NativeLogWriter.close();
    }

    /**
     * Returns this without storing or forwarding the factory.
     */
    public NewLogConfiger applyThreadFactory(ThreadFactory threadFactory) {
        return this;
    }

    @NonNull
    private static File logCacheFile(Context context) {
        // The buffer file sits at filesDir/log.cache, and init passes its absolute path as the
        // printer's directory.
        return new File(context.getFilesDir(), "log.cache");
    }
}
