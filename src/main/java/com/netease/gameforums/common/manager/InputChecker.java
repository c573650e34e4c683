/*
 * Runs text checks through OptSdk and maps the string reply to a CheckResult. init sets up the SDK
 * with the Application. checkInput(String) calls OptSdk.sign with the current role's level and the
 * fixed channel, then parses the reply with GsonUtil. The callback overload runs that same call in
 * a background task and passes the result, or null on error, to the listener.
 */
package com.netease.gameforums.common.manager;

import app.core.opt.OptSdk;

import android.app.Application;

import androidx.annotation.Keep;

import app.rx.RxUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

/**
 * 输入内容检查
 **/
public enum InputChecker {
    /**
     * SingleInstance
     */
    INSTANCE;

    /**
     * 发布渠道
     */
    private static final String CHANNEL = "zhushou";

    public static final int CODE_100 = 100;

    public static final int CODE_200 = 200;

    public static final int CODE_202 = 202;

    public static final int CODE_206 = 202;

    /**
     * Returns null whenever signing or parsing throws, so callers must treat null apart from a
     * failed CheckResult.
     */
    public CheckResult checkInput(String input) {
        try {
            String result = OptSdk.sign(getLevel(), CHANNEL, input);

            GsonUtil gson = GsonUtil.INSTANCE;

            return gson.toObject(result, CheckResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void init(Application application) {
        OptSdk.init(application, "YOUR_APP_ID", Define.optKey, "optsdk.example");
    }

    public void checkInput(String input, SimpleCallback<CheckResult> listener) {
        // 检查在后台线程执行，结果回调给调用方
        RxUtils.executeInBackground(new BackgroundTask<CheckResult>() {
            @Override
            public CheckResult doInBackground() {
                return checkInput(input);
            }

            @Override
            public void onResult(CheckResult result) {
                if (listener != null) {
                    listener.onCall(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // An error reaches the listener as null, the same value a throwing synchronous
                    // check returns.
                    listener.onCall(null);
                }
            }
        });
    }

    /**
     * With no current role the level falls back to 0, so sign always receives a numeric string.
     */
    private String getLevel() {
        int level = 0;

        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role != null) {
            level = role.level;
        }
        return String.valueOf(level);
    }

    @Keep
    public static class CheckResult {
        int code;

        /**
         * Filled from the JSON key "message".
         */
        @SerializedName(value = "message")
        public String replaceMessage;

        int regularId;

        /**
         * Only codes 201, 202 and 206 count as failure, so 200 or 100 return true.
         */
        public boolean isSuccess() {
            return code != 201
                    && code != CODE_202
                    && code != 206;
        }
    }

}
