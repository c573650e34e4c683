package com.netease.gameforums.baselib.utils.loghub;

import com.aliyun.sls.android.sdk.LOGClient;
import com.netease.gameforums.baselib.utils.VersionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 行为日志上报：with(config).uploadLog() 把一条日志连同版本与时间交给日志服务客户端
 */
public enum LoghubManager {
    INSTANCE;

    private final LOGClient client = new LOGClient("moba_assist");

    public LogTask with(LoghubConfig config) {
        return new LogTask(config);
    }

    public class LogTask {
        private final LoghubConfig config;

        LogTask(LoghubConfig config) {
            this.config = config;
        }

        public void uploadLog() {
            Map<String, String> fields = new LinkedHashMap<>(config.fields);
            fields.put("app_ver", VersionUtil.getVersionName());
            fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            client.asyncPostLog(config.topic, fields);
        }
    }
}
