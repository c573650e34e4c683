/*
 * Integer codes stored in LoginEventInfo.actionCode to tell observers which login or logout
 * outcome occurred; negative codes are errors.
 */
package com.netease.gameforums.common.manager.login;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface LoginActionCode {
    //登录过程出错
    int LOGIN_ERROR = -1;

    int LOGOUT_ERROR = -2;

    //统一账号登录成功
    int UNISDK_LOGIN_SUCCESS = 1;

    //校验统一账号渠道账号成功
    int LOGIN_ACCOUNT_CREATE_SUCCESS = 2;

    //登出
    int LOGOUT_SUCCESS = 3;

    //应用账号登录成功,但是未创建角色
    int APP_LOGIN_SUCCESS_BUT_NO_ROLE = 4;

    //应用账号登录成功
    int APP_LOGIN_SUCCESS = 5;
}
