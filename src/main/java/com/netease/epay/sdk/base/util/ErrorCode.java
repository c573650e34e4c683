package com.netease.epay.sdk.base.util;

import java.util.Arrays;
import java.util.List;

/**
 * Codes the SDK itself reports; server codes are six digits, these are negative.
 */
public class ErrorCode {

    /**
     * Server answers shown as a plain alert that ends the flow.
     */
    public static final List<String> alertErrorList = Arrays.asList("-102", "-103");

    public enum CUSTOM_CODE {
        USER_ABORT("-100", "用户手动退出该业务"),
        SDK_ERROR("-101", "SDK内部出现错误退出"),
        NET_ERROR("-102", "网络异常，请稍后重试"),
        SERVER_ERROR("-103", "服务器返回数据有误"),
        NO_CONTROLLER("-104", "未集成该业务模块");

        private final String code;
        private final String msg;

        CUSTOM_CODE(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
