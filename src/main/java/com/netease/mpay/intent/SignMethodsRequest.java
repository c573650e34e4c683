/*
 * Carries a SignMethods list as a parcelable array list under the SIGN_METHODS key.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.SignMethods;

import java.util.ArrayList;

public class SignMethodsRequest extends BaseRequest2 {
    public SignMethods signMethods;

    public SignMethodsRequest(BaseParams params, SignMethods signMethods) {
        super(params);
        this.signMethods = signMethods;
    }

    public SignMethodsRequest(Intent intent) {
        super(intent);
        // A new SignMethods is always created here. Its methods list is null when the extra is
        // missing.
        this.signMethods = new SignMethods();
        this.signMethods.methods = (ArrayList<SignMethods.SignMethod>) getParcelableListParam(
                intent, IntentExtra.SIGN_METHODS);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // Nothing is written when the wrapper or its list is null.
        if (null != this.signMethods && this.signMethods.methods != null) {
            putParcelableList(bundle, IntentExtra.SIGN_METHODS, this.signMethods.methods);
        }
    }
}
