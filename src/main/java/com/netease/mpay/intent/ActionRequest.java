/*
 * Carries an action choice and a reason string on top of the auth-callback extras, so a screen
 * started by intent can tell which login flow to run. The action travels as its enum ordinal and
 * is turned back into an ActionType when the intent is read.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class ActionRequest extends AuthCallbackRequest {
    public ActionType action;

    public enum ActionType {
        DEFAULT,
        SWITCH_ACCOUNT,
        DIRECT_RE_LOGIN,
        SCAN_CODE_OTHER_LOGIN,
        SCAN_CODE_LOGIN
    }

    public String reason;
    /** Set by a caller that has already chosen the platform, so the login skips the platform check. */
    public boolean skipCheck;

    public ActionRequest(Intent intent) {
        super(intent);
        int code = getIntParam(intent, IntentExtra.ACTION);
        try {
            // The wire value is the ordinal, so reordering ActionType changes its meaning: code 2
            // reads as DIRECT_RE_LOGIN, while 7 or -1 throws and is caught below.
            action = ActionType.values()[code];
        } catch (IndexOutOfBoundsException e) {
            // unknown ordinal falls back to the default action
            action = ActionType.DEFAULT;
        }

        reason = getStringParam(intent, IntentExtra.REASON);
    }

    public ActionRequest(AuthCallbackRequest request, ActionType action  , String reason) {
        super(request);
        this.action = action;
        this.reason = reason;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        // A null action is written as 0, which reads back as DEFAULT.
        putInt(bundle, IntentExtra.ACTION, action != null ? action.ordinal() : 0);
        putString(bundle, IntentExtra.REASON, reason);
    }
}
