package com.netease.gameforums.baselib.helper.unisdk;

import android.os.Build;

import com.netease.gameforums.baselib.utils.NetUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.VersionUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.model.login.UniLoginInfo;
import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.Locale;
import java.util.UUID;

/**
 * 平台登录 SDK 的封装：登录、登出与登录时上报的设备信息
 */
public enum UniSDK {
    INSTANCE;

    /**
     * 登录、登出的结果码，0 为成功
     */
    public interface ResultCallback {
        void onResult(int code);
    }

    private final String transId = UUID.randomUUID().toString();

    public GamerInterface getSdkMgr() {
        return SdkMgr.getInst();
    }

    public void login(ResultCallback callback) {
        getSdkMgr().setLoginListener(callback::onResult);
        getSdkMgr().ntLogin();
    }

    public void logout(ResultCallback callback) {
        getSdkMgr().setLogoutListener(callback::onResult);
        getSdkMgr().ntLogout();
    }

    public boolean isGuest() {
        UniLoginInfo info = GsonUtil.INSTANCE.toObject(getSdkMgr().getPropStr("SAUTH_JSON"), UniLoginInfo.class);
        return info == null || info.isGuest == 1;
    }

    public String deviceModel() {
        return Build.MODEL;
    }

    public int height() {
        return UIHelper.getScreenHeight();
    }

    public int width() {
        return UIHelper.getScreenWidth();
    }

    public String osName() {
        return "android";
    }

    public String osVer() {
        return Build.VERSION.RELEASE;
    }

    public String netWorkType() {
        return NetUtil.getNetworkType().name().toLowerCase(Locale.US);
    }

    public String appVer() {
        return VersionUtil.getVersionName();
    }

    public String transId() {
        return transId;
    }

    public int isEmulator() {
        return 0;
    }

    public int isRoot() {
        return 0;
    }

    public String countryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 系统不再提供的设备标识，均为空
     */
    public String mac() {
        return "";
    }

    public String isp() {
        return "";
    }

    public String guest() {
        return "";
    }

    public String imei() {
        return "";
    }

    public String oaid() {
        return "";
    }

    public String engineVer() {
        return "";
    }
}
