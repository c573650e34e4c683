package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.codescanner.QrScannerOptions;
import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PaymentRequest;
import com.netease.mpay.intent.QrScanRequest;
import com.netease.mpay.intent.SetRealnameRequest;

/**
 * What a game calls: the SDK's entry points over AuthManager and the screens. One instance per
 * game (its app key, its server app key and its MpayConfig); init first, then login, pay and
 * real-name from the game's activity.
 */
public class MpayApi {
    private final String appKey;
    private final String serverAppKey;
    private final MpayConfig config;

    public MpayApi(String appKey, String serverAppKey, MpayConfig config) {
        this.appKey = appKey;
        this.serverAppKey = serverAppKey;
        this.config = config != null ? config : new MpayConfig();
    }

    private BaseRequest2.BaseParams params() {
        return new BaseRequest2.BaseParams(appKey, serverAppKey, config);
    }

    /**
     * Registers the game's config, asks for the SDK's permissions and loads the game's login
     * channels and settings from the server; onReady runs once they are loaded, else the wrapper
     * hears the failure.
     */
    public void init(Activity activity, final Runnable onReady, AuthCallbackWrapper callback) {
        AuthManager.getInstance().initRealname(activity, appKey, serverAppKey, config);
        AuthManager.getInstance().requestPermissions(activity, appKey, serverAppKey, config, new AuthManager.SuccessCallback() {
            @Override
            public void onSuccess() {
                if (onReady != null) {
                    onReady.run();
                }
            }
        }, null, null, callback);
    }

    /**
     * Hands the SDK the game's key of a partner sign-in (AppSupport reads it: 3 Weibo, an
     * auth.OAuthConfig; 9 WeChat, 10 QQ, 19 Yixin, ...: the app id); a channel without one is
     * not offered.
     */
    public static void setOAuthClientParam(int channel, Object param) {
        AppSupport.cacheObject(channel, param);
    }

    /** Opens the login dialog (saved accounts and the game's login channels). */
    public void login(Activity activity, AuthenticationCallback callback) {
        AuthManager.getInstance().login(activity, params(), ActionRequest.ActionType.DEFAULT, null, null, callback, null);
    }

    /** Signs in through one login channel at once (2: as a guest, 7: by mobile, ...). */
    public void loginWithChannel(Activity activity, int channel, AuthenticationCallback callback) {
        AuthManager.getInstance().loginWithChannel(activity, new AuthCallbackRequest(params(), callback, null, false), channel, null);
    }

    /** Pays the order the game's server made; the callback hears the pay screen's result. */
    public void pay(Activity activity, String orderId, PaymentCallback callback) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.SignPayActivity,
                new PaymentRequest(params(), orderId, callback), null, null);
    }

    /** Asks the signed-in player to set their real name. */
    public void setRealname(Activity activity, SetRealnameCallback callback) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.SetRealnameActivity,
                new SetRealnameRequest(params(), callback), null, null);
    }

    /**
     * Handles a QR code the game's scanner read: a login code of another device (a web page, a
     * PC) is confirmed with an account of this device, an order code is paid here. The options
     * let the game take the signed-in user or the order itself; the scanner callback hears the
     * end of the flow.
     */
    public void scanQrCode(Activity activity, String qrData, String extraData, AuthenticationCallback callback,
                           QrCodeScannerCallback scannerCallback, QrScannerOptions options) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.ScanCodeActivity,
                new QrScanRequest(params(), qrData, extraData, callback, scannerCallback, options), null, null);
    }

    /**
     * The statuses SetRealnameCallback reports: 0 already set, 1 not set, 2 verified now,
     * 999 no signed-in account.
     */
    public static class RealnameStatus {
        public static final int ALREADY_SET = 0;
        public static final int NOT_SET = 1;
        public static final int VERIFIED = 2;
        public static final int NO_ACCOUNT = 999;

        public static boolean isSet(int status) {
            return status == ALREADY_SET || status == VERIFIED;
        }
    }
}
