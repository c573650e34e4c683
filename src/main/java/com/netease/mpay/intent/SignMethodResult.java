/*
 * Result with code 1010 carrying the chosen sign method as a Parcelable extra. When signMethod is
 * null, writeTo stores nothing, and the Intent constructor casts whatever is under SIGN_METHOD
 * back to SignMethod.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

public class SignMethodResult extends ActivityResult {
    public SignMethods.SignMethod signMethod;

    protected SignMethodResult(Intent intent) {
        this((SignMethods.SignMethod) BaseRequest2.getParcelableParam(intent, IntentExtra.SIGN_METHOD));
    }

    public SignMethodResult(SignMethods.SignMethod signMethod) {
        super(1010);
        this.signMethod = signMethod;
    }

    @Override
    void writeTo(Bundle bundle) {
        if (null != signMethod) {
            BaseRequest2.putParcelable(bundle, IntentExtra.SIGN_METHOD, signMethod);
        }
    }
}
