package com.netease.gameforums.baselib.utils.loghub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条上报日志：主题与字段
 */
public abstract class LoghubConfig {
    final String topic;
    final Map<String, String> fields = new LinkedHashMap<>();

    LoghubConfig(String topic) {
        this.topic = topic;
    }

    /** 应用启动（激活） */
    public static class ActivationConfig extends LoghubConfig {
        public ActivationConfig() {
            super("activation");
        }
    }

    /** 用户标识：登录的平台账号 */
    public static class IdentificationConfig extends LoghubConfig {
        public IdentificationConfig(String account) {
            super("identification");
            fields.put("account", account);
        }
    }

    /** 版本更新的进度 */
    public static class UpdateConfig extends LoghubConfig {
        public UpdateConfig() {
            super("update");
        }

        public void updateState(int state) {
            fields.put("state", String.valueOf(state));
        }
    }

    /** 打开绑定角色页 */
    public static class BindPlayerUIConfig extends LoghubConfig {
        public BindPlayerUIConfig(String account) {
            super("bind_player_ui");
            fields.put("account", account);
        }
    }
}
