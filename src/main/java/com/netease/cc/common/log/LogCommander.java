/*
 * Sets up the process-wide log configurer. It picks NewLogConfiger when console output is
 * requested and OldLogConfiger otherwise, keeps the current configurer if it is already of that
 * type, and releases the one being replaced. It then applies the builder's thread factory, log
 * directory, file level and tag, and calls init. Messages about these steps are collected first
 * and written through Log.info only after init.
 */
package com.netease.cc.common.log;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.logconfig.LogConfigBuilder;
import com.netease.cc.common.log.logconfig.LogConfiger;
import com.netease.cc.common.log.logconfig.LogParameter;
import com.netease.cc.common.log.logconfig.NewLogConfiger;
import com.netease.cc.common.log.logconfig.OldLogConfiger;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责log配置的执行
 * 注意，该类没有初始化加锁，如有多线程同时配置的需求，请自行保证线程安全
 */
public class LogCommander {


    /**
     * Shared static state replaced only by configure, which takes no lock.
     */
    private static LogConfiger configurer;  // 唯一实例


    public static void configure(@NonNull Context context,
                                 LogConfigBuilder builder) {

        // Holding messages until the end means they are written after the chosen configurer has
        // been initialized.
        List<String> preRecords = new ArrayList<>(); // tempMessage

        preRecords.add("log 会多次初始化,这是正常现象");

        LogConfiger logConfiger = null;
        if (builder.log2Console) {

            if (! (configurer instanceof NewLogConfiger)) {
                logConfiger = new NewLogConfiger();
            }
        } else {

            if (! (configurer instanceof OldLogConfiger)) {
                logConfiger = new OldLogConfiger();
            }
        }

        // logConfiger stays null only when configurer is already of the wanted type, and
        // instanceof is false for null, so configurer is never null in this branch.
        if (logConfiger == null) {
            // 如果配置器没有变化
            preRecords.add("same logger ,cancel create log configer , old configer is " + configurer.getName());
        }

        if (logConfiger != null) {
            preRecords.add("set new log configer : " + logConfiger.getName());
            // 如果之前配置器不为空,激活销毁 接口
            if (configurer != null) {
                // The old configurer is released before the field is reassigned; its name is still
                // read after release for the message.
                configurer.release();
                preRecords.add("release old configer : " + configurer.getName());
            }
            configurer = logConfiger;
        }

        if (configurer != null) {
            // setThreadFactory returns the object that is then given parameters and initialized;
            // the configurer field itself keeps the earlier reference.
            LogConfiger configured = configurer.setThreadFactory(builder.threadFactory);
            LogParameter logParameter = new LogParameter();
            logParameter.setLogDir(builder.logFilePath);
            logParameter.setLog2FileMinLevel(builder.fileLevel);
            logParameter.setDeviceId(builder.logTag);

            // 初始化
            configured.setLogParameter(logParameter)
                    .init(context);
        }

        for (String msg : preRecords) {
            Log.info("CCLogCommander", msg, true);
        }

    }

}
