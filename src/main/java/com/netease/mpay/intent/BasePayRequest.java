/*
 * Carries a payment request's login details and its result callback between an Intent and a
 * Bundle. The Intent constructor reads both groups from extras, and writeExtras writes each
 * non-null group back through its own putToBundle. The PaymentCallback object itself is never put
 * into the bundle. It is registered with AuthManager's paymentCallbacks registry, only the
 * returned long id travels in the extras, and the receiving side looks the callback up again by
 * that id. releaseCallback unregisters that id when the callback is no longer needed.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.AuthManager;
import com.netease.mpay.PaymentCallback;

public class BasePayRequest extends BaseRequest2 {
    public LoginInfo login;
    public CallbackInfo callback;

    public static class LoginInfo {
        public String devId, uid, bindUid, token, clientUsername;
        public int loginType;

        public LoginInfo(Intent intent) {
            devId = getStringParam(intent, IntentExtra.DEV_ID);
            uid = getStringParam(intent, IntentExtra.UID);
            bindUid = getStringParam(intent, IntentExtra.BIND_UID);
            token = getStringParam(intent, IntentExtra.TOKEN);
            loginType = getIntParam(intent, IntentExtra.LOGIN_TYPE);
            clientUsername = getStringParam(intent, IntentExtra.CLIENT_USERNAME);
        }

        public LoginInfo(String devId, String uid, String bindUid, String token, int loginType, String clientUsername) {
            this.devId = devId;
            this.uid = uid;
            this.bindUid = bindUid;
            this.token = token;
            this.loginType = loginType;
            this.clientUsername = clientUsername;
        }

        void putToBundle(Bundle bnd) {
            putString(bnd, IntentExtra.DEV_ID, devId);
            putString(bnd, IntentExtra.UID, uid);
            putString(bnd, IntentExtra.BIND_UID, bindUid);
            putString(bnd, IntentExtra.TOKEN, token);
            putInt(bnd, IntentExtra.LOGIN_TYPE, loginType);
            putString(bnd, IntentExtra.CLIENT_USERNAME, clientUsername);
        }
    }

    public static class CallbackInfo {
        public String orderId, payMethod;
        public long callbackId;
        @Nullable
        public PaymentCallback callback;

        /**
         * Rebuilds the callback reference from the id in the extras, so the callback is only found
         * while the sender's registration is still in the registry.
         */
        CallbackInfo(Intent intent) {
            orderId = getStringParam(intent, IntentExtra.ORDER_ID);
            payMethod = getStringParam(intent, IntentExtra.PAY_METHOD);
            callbackId = getLongParam(intent, IntentExtra.PAY_CALLBACK_ID);
            // An id of -1 means no callback was registered, which is what the other constructor
            // stores for a null callback. In that case the registry lookup is skipped and callback
            // stays null.
            callback = callbackId != -1 ? AuthManager.getInstance().paymentCallbacks.get(callbackId) : null;
        }

        public CallbackInfo(String orderId, String payMethod, PaymentCallback callback) {
            this.orderId = orderId;
            this.payMethod = payMethod;
            // Registration happens here, at construction, so every CallbackInfo built with a
            // non-null callback adds a registry entry. Only releaseCallback removes that entry
            // again.
            this.callbackId = callback != null ? AuthManager.getInstance().paymentCallbacks.register(callback) : -1;
            this.callback = callback;
        }

        void putToBundle(Bundle bnd) {
            putString(bnd, IntentExtra.ORDER_ID, orderId);
            putString(bnd, IntentExtra.PAY_METHOD, payMethod);
            // The id is written only while a callback object is held, so a request without one
            // produces no PAY_CALLBACK_ID extra.
            if (callback != null) {
                putLong(bnd, IntentExtra.PAY_CALLBACK_ID, callbackId);
            }
        }
    }

    public BasePayRequest(Intent intent) {
        super(intent);
        login = new LoginInfo(intent);
        callback = new CallbackInfo(intent);
    }

    public BasePayRequest(BaseParams params, LoginInfo login, CallbackInfo callback) {
        super(params);
        // Copies both groups through their public constructors, so a non-null callback is
        // registered again and the new CallbackInfo gets its own id rather than the source's.
        this.login = login != null ? new LoginInfo(login.devId, login.uid, login.bindUid, login.token, login.loginType, login.clientUsername) : null;
        this.callback = callback != null ? new CallbackInfo(callback.orderId, callback.payMethod, callback.callback) : null;
    }

    /**
     * Shares the source's LoginInfo and CallbackInfo objects without re-registering, so subclass
     * copies keep the same callback id.
     */
    protected BasePayRequest(BasePayRequest src) {
        super(src.getParams());
        this.login = src.login;
        this.callback = src.callback;
    }

    /**
     * Scales the decimal string by ten and rounds up. For example, "12.34" gives 123.4, which
     * becomes 124, and "6" gives 60. A null or empty string gives 0, and a non-numeric string
     * makes Float.valueOf throw NumberFormatException.
     */
    protected int parseAmount(String amount) {
        return TextUtils.isEmpty(amount) ? 0 : (int) Math.ceil(Float.valueOf(amount) * 10);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        if (login != null) {
            login.putToBundle(bundle);
        }
        if (callback != null) {
            callback.putToBundle(bundle);
        }
    }

    @Nullable
    public String getOrderId() {
        return callback != null ? callback.orderId : null;
    }

    public PaymentCallback getCallback() {
        return callback != null ? callback.callback : null;
    }

    /**
     * Unregisters only when a callback object is held. The fields are left as they are, so
     * getCallback still returns the object afterwards.
     */
    public void releaseCallback() {
        if (callback != null && callback.callback != null) {
            AuthManager.getInstance().paymentCallbacks.unregister(callback.callbackId);
        }
    }
}
