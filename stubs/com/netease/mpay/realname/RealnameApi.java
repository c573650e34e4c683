package com.netease.mpay.realname;

import android.app.Activity;

/**
 * Stand-in for the maker's optional real-name SDK (age detection and identity verification by
 * camera). It cannot check a person here: every check ends as cancelled by the user. Without its
 * activity class (com.netease.mpay.realname.activity.BaseActivity) mpay counts the SDK as absent
 * and never calls it.
 */
public class RealnameApi {
    public void verify(Activity activity, String verifyToken, RealnameCallback callback) {
        VerifyResult result = new VerifyResult();
        result.status = -2;
        callback.onVerifyApiFinish(result);
    }

    public void detectAge(Activity activity, String verifyToken, RealnameCallback callback) {
        AgeResult result = new AgeResult();
        result.code = AgeResult.RESULT_CANCEL;
        result.errorMsg = "cancelled";
        callback.onAgeApiFinish(result);
    }
}
