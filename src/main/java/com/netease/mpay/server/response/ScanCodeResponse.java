package com.netease.mpay.server.response;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.IntentExtra;

/**
 * What a scanned QR code asks for: to pay an order or to sign in on another device, with the
 * game and app it comes from, its scan state and the account it names. It travels between
 * screens in the intent's QR-code extras.
 */
public class ScanCodeResponse extends BaseResponse2 {
    public enum Type {
        QRCODE_PAY,
        QRCODE_LOGIN,
    }

    /** The account a scan names. */
    public static class ScanAccount {
        public String uid;
        public int loginType;
        public String accountName;

        public ScanAccount(String uid, int loginType, String accountName) {
            this.uid = uid;
            this.loginType = loginType;
            this.accountName = accountName;
        }
    }

    public Type type;
    public String scanState;
    public String gameName;
    public String appName;
    public String orderId;
    public ScanAccount account;

    public void writeTo(Bundle bundle) {
        BaseRequest2.putString(bundle, IntentExtra.QR_CODE_ACTION, type != null ? type.name() : null);
        BaseRequest2.putString(bundle, IntentExtra.QR_CODE_UUID, scanState);
        BaseRequest2.putString(bundle, IntentExtra.QR_CODE_GAME_NAME, gameName);
        BaseRequest2.putString(bundle, IntentExtra.QR_CODE_CHANNEL_NAME, appName);
        BaseRequest2.putString(bundle, IntentExtra.QR_CODE_ORDER_ID, orderId);
        if (account != null) {
            BaseRequest2.putString(bundle, IntentExtra.QR_CODE_USER_UID, account.uid);
            BaseRequest2.putInt(bundle, IntentExtra.QR_CODE_USER_LOGIN_TYPE, account.loginType);
            BaseRequest2.putString(bundle, IntentExtra.QR_CODE_USER_ACCOUNT, account.accountName);
        }
    }

    public static ScanCodeResponse fromIntent(Intent intent) {
        ScanCodeResponse response = new ScanCodeResponse();
        String action = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_ACTION);
        response.type = action != null ? Type.valueOf(action) : null;
        response.scanState = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_UUID);
        response.gameName = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_GAME_NAME);
        response.appName = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_CHANNEL_NAME);
        response.orderId = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_ORDER_ID);
        String uid = BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_USER_UID);
        if (uid != null) {
            response.account = new ScanAccount(uid, BaseRequest2.getIntParam(intent, IntentExtra.QR_CODE_USER_LOGIN_TYPE),
                    BaseRequest2.getStringParam(intent, IntentExtra.QR_CODE_USER_ACCOUNT));
        }
        return response;
    }
}
