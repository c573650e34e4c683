/*
 * Routes logging through the older Log facade. NativeLogWriter is opened with a
 * CompatOldLogAppender, so native log calls are forwarded back into Log, which writes the file
 * itself with native output disabled. Settings and the thread factory are static and must be
 * applied before init, which reads them, while later level changes go straight to Log. release
 * does nothing.
 */
package com.netease.cc.common.log.logconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.LogConfig;
import com.netease.cc.common.log.LogLevelUtil;
import com.netease.cc.common.log.NativeLogWriter;

import java.util.concurrent.ThreadFactory;

public class OldLogConfiger implements LogConfiger {

    private static LogParameter parameter = new LogParameter();
    private static ThreadFactory threadFactory;

    @Override
    public void init(@NonNull Context context) {
        // The factory is applied again here, so one set before init is in place when logging is
        // enabled.
        Log.setThreadFactory(threadFactory);
        Log.setEnabled(true);
        Log.setLogDir(parameter.logDir);
        Log.setFileName(parameter.deviceId.toUpperCase());
        Log.setFileMinLevel(parameter.log2FileMinLevel);
        Log.setNativeEnabled(false);
        LogConfig.Builder builder = new LogConfig.Builder();
        // CompatOldLogAppender turns each native writer record back into a Log call.
        builder.setPrinter(new CompatOldLogAppender());
        NativeLogWriter.open(builder.build());

        NativeLogWriter.warn(
                OldLogConfiger.class.getSimpleName(),
                "log config , isLog2Console : %s , level2File %s ",
                false,
                LogLevelUtil.getLevelName(parameter.log2FileMinLevel));
        Log.info(OldLogConfiger.class.getSimpleName(), "log with old log", true);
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

    }

    @Override
    public String getName() {
        return "OldLog";
    }

    public OldLogConfiger applyLogParameter(@NonNull LogParameter logParameter) {
        parameter.copyFrom(logParameter);

        // The level also goes straight to Log, so it takes effect after init without another init.
        Log.setFileMinLevel(logParameter.log2FileMinLevel);

        return this;
    }

    public OldLogConfiger applyThreadFactory(ThreadFactory threadFactory) {
        OldLogConfiger.threadFactory = threadFactory;
        Log.setThreadFactory(threadFactory);
        return this;
    }
}
