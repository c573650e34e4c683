/*
 * Carries one login event: an action code that the is* checks classify (negative means error; 1, 2
 * and 5 each match one check), plus the login info on success or an error message on failure.
 */
package com.netease.gameforums.common.model.login;

public class LoginEventInfo {

    /**
     * 登录事件类型
     */
    public int actionCode;
    /**
     * 登录后获取到的登录token
     */
    public LoginInfo loginInfo;
    /**
     * 失败的错误信息
     */
    public String errorMessage;

    public LoginEventInfo(int code) {
        actionCode = code;
    }

    public LoginEventInfo() {
    }

    public LoginEventInfo(int code, LoginInfo loginInfo) {
        actionCode = code;
        this.loginInfo = loginInfo;
    }

    public boolean isError() {
        return actionCode < 0;
    }

    public boolean isSDKLogin() {
        return actionCode == 1;
    }

    public boolean isAccountCreated() {
        return actionCode == 2;
    }

    public boolean isAppLogin() {
        return actionCode == 5;
    }
}
