/*
 * Static entry point of the SDK. init creates the singleton once, stores the application context
 * in the public static mContext that other classes read, replaces the login callback and runs
 * SDKInitHelper. destroy shuts down the TCP connection and the helper and clears the statics, so
 * getInstance returns null and hasInitSDK returns false until init runs again. The instance
 * methods pass login, logout and login-state calls to LoginManager, launch the room activity, and
 * forward redirect-auth checks to an optional proxy.
 */
package com.netease.ccgroomsdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.log.Log;
import com.netease.cc.tcpclient.TcpConnection;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.data.SDKInitData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;
import java.util.Locale;

public class CCGRoomSDKMgr {

    @SuppressLint("StaticFieldLeak")
    private static CCGRoomSDKMgr mInstance;
    /**
     * Written by the constructor and by onOpenGameRoom, and cleared by destroy. SvgaParserHolder
     * reads it when it builds its parser.
     */
    public static Context mContext;
    /**
     * Replaced on every init call and nulled by destroy.
     */
    public CCLoginCallback mCCLoginCallback;
    private RedirectAuthProxy mRedirectAuthProxy;
    public static boolean isDebug;

    private CCGRoomSDKMgr(Context context) {
        try {
            // The application context is kept rather than the caller's context. If this throws,
            // the error is logged and mContext keeps its previous value.
            mContext = context.getApplicationContext();
            AppContextHolder.setContext(mContext);
        } catch (Exception ex) {
            Log.error("SDK", "CCGRoomSDKMgr", ex, true);
        }
    }

    private static void initInner(@NonNull Context context, @NonNull CCLoginCallback ccLoginCallback, boolean enableDebug, String sdkId,
                                  @NonNull SDKInitData sdkInitData) {
        long begin = System.currentTimeMillis();
        // A repeated init keeps the existing instance and context; only the callback and
        // SDKInitHelper.init run again.
        if (mInstance == null) {
            mInstance = new CCGRoomSDKMgr(context);
        }
        mInstance.mCCLoginCallback = ccLoginCallback;
        // Passes the static mContext from the first construction, not the context given to this
        // call.
        SDKInitHelper.init(mContext, enableDebug, sdkId, sdkInitData);
        long end = System.currentTimeMillis();
        // Logs the elapsed milliseconds at error level.
        Log.error("SDK", String.format(Locale.getDefault(),
                "init take:%s(ms)", end - begin));
    }

    @Deprecated
    public static void init(@NonNull Context context, @NonNull CCLoginCallback ccLoginCallback, boolean enableDebug, String sdkId,
                            @NonNull SDKInitData sdkInitData) {
        initInner(context, ccLoginCallback, enableDebug, sdkId, sdkInitData);
    }

    public static void init(@NonNull Context context, @NonNull CCLoginCallback ccLoginCallback, boolean enableDebug,
                            @NonNull SDKInitData sdkInitData) {
        // Same as the deprecated overload, except the sdk id comes from DeviceInfo for this
        // context.
        initInner(context, ccLoginCallback, enableDebug, DeviceInfo.getSdkId(context), sdkInitData);
    }

    public static void destroy() {
        Log.error("SDK", "CCGRoomSDKMgr destroy", true);
        // Does nothing if init never ran. The connection and the helper are released while
        // mContext is still set, and only then are the statics cleared.
        if (mInstance != null) {
            TcpConnection.destroyInstance();
            SDKInitHelper.release();
            mInstance.mCCLoginCallback = null;
            mContext = null;
            mInstance = null;
        }
    }

    @Nullable
    public static CCGRoomSDKMgr getInstance() {
        return mInstance;
    }

    /**
     * 登录cc账号,用户传入账号和token
     *
     * @param account 账号名
     * @param token   token值
     */
    public void onLoginCC(String account, String token) {
        LoginManager.getInstance().loginWithToken(account, token);
    }

    /**
     * @param ursToken token值
     * @deprecated 登录cc账号,用户传入token
     */
    @Deprecated
    public void onUrsLoginCC(String ursToken, String cookies) {
        LoginManager.getInstance().loginLegacy(ursToken, cookies);
    }

    /**
     * 登出cc账号
     */
    public static void onLogoutCC() {
        // Static, unlike the login methods, so it works without an instance.
        LoginManager.getInstance().logout();
    }

    /**
     * 获取当前登录状态
     *
     * @return true 表示已登录，否则false
     */
    public boolean getLoginState() {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * 设置跳转token校验代理
     *
     * @param redirectAuthProxy 代理实现
     */
    public void setRedirectAuthProxy(RedirectAuthProxy redirectAuthProxy) {
        mRedirectAuthProxy = redirectAuthProxy;
    }

    /**
     * 打开频道id对应的房间
     */
    public void onOpenGameRoom(Context context, int channelId, int subChannelId, int anchorUid) {
        // Restores mContext from the caller only when it has been cleared, for example by destroy.
        // mInstance is not recreated.
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext();
            Log.error("SDK", "CCGRoomSDKMgr onOpenGameRoom set context", true);
        }
        if (mContext != null) {
            Log.info("SDK", String.format(Locale.getDefault(),
                    "CCGRoomSDKMgr onOpenGameRoom roomId:%d, channelId:%d, anchorCCId:%d",
                    channelId, subChannelId, anchorUid), true);
            // Launches with the application context, whichever context the caller passed.
            CCGRoomActivity.launch(mContext, channelId, subChannelId, anchorUid);
        } else {
            Log.error("SDK", String.format(Locale.getDefault(),
                    "CCGRoomSDKMgr onOpenGameRoom roomId:%d, channelId:%d, anchorCCId:%d  context is null!!!",
                    channelId, subChannelId, anchorUid), true);
        }
    }

    /**
     * Returns false when no proxy has been set; otherwise returns the proxy's result.
     */
    public boolean onRedirectAuthProxy(String url) {
        if (null == mRedirectAuthProxy) {
            return false;
        }
        return mRedirectAuthProxy.openAppWithAuth(url);
    }

    public static void setImageLoaderProxy(@Nullable Object imgLoaderProxy) {
        try {
            // Looked up by reflection. If ImageLoader lacks a setImageLoaderProxy(Object) method,
            // the exception is logged as a warning and nothing changes.
            Method setImageLoaderProxy = ImageLoader.class.getMethod("setImageLoaderProxy", Object.class);
            if (null != setImageLoaderProxy) {
                setImageLoaderProxy.invoke(ImageLoader.getInstance(), imgLoaderProxy);
            }
        } catch (Exception ex) {
            Log.warn("SDK", "CCGRoomSDKMgr setImageLoaderProxy exception!", ex, true);
        }
    }

    /**
     * True only after init has built the instance and its context assignment succeeded, and before
     * destroy.
     */
    public static boolean hasInitSDK() {
        return mInstance != null && mContext != null;
    }
}
