package com.netease.ccgroomsdk;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Error codes are 0 for success and negative for failure; CODE_UNKNOWN is -99 so it stays apart
 * from the specific codes from -1 to -4.
 */
public interface CCLoginCallback {

    /**
     * 登录验证成功
     */
    int CODE_SUCCESS = 0;

    /**
     * urs token验证失败
     */
    int CODE_URS_INVALID = -1;

    /**
     * cc token验证失败
     */
    int CODE_TOKEN_INVALID = -2;

    /**
     * 没有网络
     */
    int CODE_NOT_NETWORK = -3;

    /**
     * 登录超时
     */
    int CODE_TIMEOUT = -4;

    /**
     * 未知错误
     */
    int CODE_UNKNOWN = -99;


    /**
     * 登录回调
     *
     * @param activity 当前页面
     * @param isLogin 是否已经登录过
     * @param errCode 错误码CODE_SUCCESS 成功，否则失败
     * @param msg     提示信息
     */
    void onLoginCallBack(@Nullable Activity activity, boolean isLogin, int errCode, String msg);


    /**
     * 存在未登录的情况
     *
     * @param activity 当前ccgRoom activity，参考CCGRoomActivity
     */
    void onUnLoginNotify(@Nullable Activity activity);

    /**
     * 被互斥登录提醒
     *
     * @param activity 当前ccgRoom activity，参考CCGRoomActivity
     */
    void onBeLogoutNotify(@Nullable Activity activity);

}
