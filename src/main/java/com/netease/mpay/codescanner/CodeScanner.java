package com.netease.mpay.codescanner;

import android.app.Activity;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PaymentRequest;
import com.netease.mpay.login.model.AccountInfo3;

/**
 * Pays an order scanned from a QR code on this device: the SDK's pay screen for the order, under
 * the game's signed-in account; the screen's result goes to the callback.
 */
class CodeScanner {
    private final Activity activity;
    private final BaseRequest2.BaseParams params;

    CodeScanner(Activity activity, MpayConfig config, String gameId, String userType) {
        this.activity = activity;
        this.params = new BaseRequest2.BaseParams(gameId, userType, config);
    }

    /** The caller has checked that the account holds a token; requestCode comes back with the screen's result. */
    void pay(String orderId, String deviceId, AccountInfo3 account, int requestCode, PaymentCallback callback) {
        ActivityNavigator.startActivity(activity, ActivityNavigator.Target.SignPayActivity,
                new PaymentRequest(params, orderId, callback), null, requestCode);
    }
}
