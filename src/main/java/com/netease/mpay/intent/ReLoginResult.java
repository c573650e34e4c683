/*
 * Result with code 1004 carrying a reason string and a reLogin flag. The Intent constructor reads
 * the two extras that writeTo stores, so fromResult can rebuild the result on the caller's side.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class ReLoginResult extends ActivityResult {
    public String reason;
    public boolean reLogin;

    protected ReLoginResult(Intent intent) {
        this(BaseRequest2.getStringParam(intent, IntentExtra.RESULT_REASON),
                BaseRequest2.getBooleanParam(intent, IntentExtra.RESULT_RE_LOGIN));
    }

    /**
     * The useSavedUsername argument is stored in the reLogin field and sent under RESULT_RE_LOGIN.
     */
    public ReLoginResult(String reason, boolean useSavedUsername) {
        super(1004);
        this.reason = reason;
        this.reLogin = useSavedUsername;
    }

    @Override
    void writeTo(Bundle bundle) {
        BaseRequest2.putString(bundle, IntentExtra.RESULT_REASON, reason);
        BaseRequest2.putBoolean(bundle, IntentExtra.RESULT_RE_LOGIN, reLogin);
    }
}
