/*
 * Turns a UniSDK login result code into a login info object. On code 0 it sets the logged-in flag
 * in preferences and builds the object by parsing the SDK's SAUTH_JSON property with Gson. On any
 * other code it clears the flag and fills only a localized error message. On both paths the code
 * is stored afterwards, so isSuccess reflects the argument.
 */
package com.netease.gameforums.common.model.login;

import app.res2.StringRes2;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.helper.unisdk.UniSDK;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.helper.MobaPreferences;

public class UniLoginInfo {
    /**
     * 编码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 用户访问令牌
     */
    @SerializedName("sessionid")
    public String sessionId;

    /**
     * sdk内部client生成唯一登陆序号
     */
    @SerializedName("client_login_sn")
    public String clientLoginSn;

    /**
     * 是否游客登录
     */
    @SerializedName("is_unisdk_guest")
    public int isGuest;

    /**
     * 登录渠道
     */
    @SerializedName("login_channel")
    public String loginChannel;

    /**
     * 平台来源
     */
    @SerializedName("source_platform")
    public String sourcePlatform;

    /**
     * app渠道来源
     */
    @SerializedName("source_app_channel")
    public String sourceAppChannel;

    /**
     * 目标包来源
     */
    @SerializedName("aim_info")
    public String aimInfo;

    /**
     * 渠道步骤
     */
    @SerializedName("step")
    public String step;

    /**
     * 平台
     */
    @SerializedName("platform")
    public String platForm;

    @SerializedName("sdkuid")
    public String sdkUid;

    /**
     * 包渠道信息
     */
    @SerializedName("app_channel")
    public String appChannel;

    /**
     * unisdk版本
     */
    @SerializedName("sdk_version")
    public String sdkVersion;

    /**
     * unisdk的设备id
     */
    @SerializedName("deviceid")
    public String deviceId;

    /**
     * 手机udid
     */
    @SerializedName("udid")
    public String udid;

    /**
     * True only for code 0, the same code that create treats as success.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @NonNull
    public static UniLoginInfo create(int errorCode) {
        UniLoginInfo info;
        // Example: create(0) sets the flag true and returns the parsed SDK fields; create(3) sets
        // it false and returns an object holding only the network error text and code 3.
        if (errorCode == 0) {
            MobaPreferences.putBoolean("sp_unisdk_logined", true);
            // Fields come straight from the SDK's JSON property; any errorCode value the JSON held
            // is replaced by the argument below.
            info = GsonUtil.INSTANCE.toObject(
                    UniSDK.INSTANCE.getSdkMgr().getPropStr("SAUTH_JSON"),
                    UniLoginInfo.class);
        } else {
            MobaPreferences.putBoolean("sp_unisdk_logined", false);
            info = new UniLoginInfo();
            // Codes without a case, such as 7 or a negative value, fall to the default message.
            switch (errorCode) {
                case 2:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_account);
                    break;
                case 1:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_cancel);
                    break;
                case 3:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_network);
                    break;
                case 4:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_server);
                    break;
                case 5:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_timeout);
                    break;
                case 6:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_not_ready);
                    break;
                case 12:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_relogin);
                    break;
                default:
                    info.errorMessage = StringUtil.getString(StringRes2.login_error_default);
                    break;
            }
        }

        // Set after parsing on both paths, so the returned object carries the code that was passed
        // in.
        info.errorCode = errorCode;
        return info;
    }
}
