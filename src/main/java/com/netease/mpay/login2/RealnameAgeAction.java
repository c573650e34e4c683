/*
 * Runs the age-detection step of the real-name flow and turns each outcome into either an age
 * result or a numeric error code for RealnameDetectAgeCallback. execute hands the ticket to the
 * realname API's detectAge when that API exists, and otherwise reports code 3 at once. It never
 * claims request errors, so all of them go to onFailure. Every path checks the callback for null
 * first.
 */
package com.netease.mpay.login2;

import com.netease.mpay.AuthManager;
import com.netease.mpay.RealnameDetectAgeCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.realname.AgeResult;
import com.netease.mpay.realname.RealnameCallback;
import com.netease.mpay.realname.VerifyResult;

public class RealnameAgeAction extends RealnameAction {
    RealnameDetectAgeCallback ageCallback;

    public RealnameAgeAction(String title, String message, Integer resultCode, RealnameDetectAgeCallback ageCallback) {
        super(title, message, resultCode);
        this.ageCallback = ageCallback;
    }

    @Override
    int getType() {
        return 2;
    }

    @Override
    void execute(String verifyToken) {
        if(AuthManager.getInstance().getRealnameApi() != null) {
            RealnameCallback callback = new RealnameCallback() {
                @Override
                public void onAgeApiFinish(AgeResult ageInfo) {
                    if(ageCallback != null){
                        // Mapping: a null result or an unlisted code gives 3, cancel 4, network
                        // error 2, server error 5, unsupported device 6; only success delivers
                        // ageInfo.info.
                        if (ageInfo == null) {
                            ageCallback.onError(3, "");
                        } else if (AgeResult.RESULT_SUCCESS == ageInfo.code) {
                            ageCallback.onResult(ageInfo.info);
                        } else if (AgeResult.RESULT_CANCEL == ageInfo.code) {
                            ageCallback.onError(4, ageInfo.errorMsg);
                        } else if (AgeResult.RESULT_NETWORK_ERROR == ageInfo.code) {
                            ageCallback.onError(2, ageInfo.errorMsg);
                        } else if (AgeResult.RESULT_SERVER_ERROR == ageInfo.code) {
                            ageCallback.onError(5, ageInfo.errorMsg);
                        } else if (AgeResult.RESULT_DEVICE_NOT_SUPPORT == ageInfo.code) {
                            ageCallback.onError(6, ageInfo.errorMsg);
                        } else {
                            ageCallback.onError(3, ageInfo.errorMsg);
                        }
                    }
                }

                @Override
                public void onVerifyApiFinish(VerifyResult verifyInfo) {
                    if (ageCallback != null) {
                        // A verify reply carries no age, so it is reported as code 4 with an empty
                        // message.
                        ageCallback.onError(4, "");
                    }
                }
            };

            AuthManager.getInstance().getRealnameApi().detectAge(activity, verifyToken, callback);
        } else {
            if(ageCallback != null){
                ageCallback.onError(3, "");
            }
        }
    }

    @Override
    boolean handleError(ApiError error, String errMsg) {
        return false;
    }

    @Override
    void onFailure(ApiError error, String errMsg) {
        if (ageCallback != null) {
            // Network errors map to 1; every other error, including a null one, maps to 4.
            ageCallback.onError(error != null && error.isNetworkError() ? 1 : 4, errMsg);
        }
    }
}
