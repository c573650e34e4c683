/*
 * Runs the real-name verification step and reports a single integer result to SetRealnameCallback.
 * When the realname API is present, the ticket goes to its verify call and the returned status is
 * mapped to a result. Without the API, real-name type 1 opens the set-real-name screen and any
 * other type reports 999. A rollback error from the ticket request also opens that screen, and all
 * other failures report 999.
 */
package com.netease.mpay.login2;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.AuthManager;
import com.netease.mpay.MpayApi;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SetRealnameRequest;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.realname.AgeResult;
import com.netease.mpay.realname.RealnameCallback;
import com.netease.mpay.realname.VerifyResult;

/**
 * 实名验证action
 */
public class RealnameVerifyAction extends RealnameAction {
    int realnameType;
    SetRealnameCallback setCallback;
    public RealnameVerifyAction(String title, String message, int realnameType, Integer resultCode, SetRealnameCallback setCallback) {
        super(title, message, resultCode);
        this.realnameType = realnameType;
        this.setCallback = setCallback;
    }

    /**
     * When the result counts as set and the attached account is not yet marked, the flag is saved
     * to storage first; nothing, including that save, happens when setCallback is null.
     */
    private void notifyResult(int result) {
        if (setCallback != null) {
            if(realnameInfo != null && !realnameInfo.realnameSet && MpayApi.RealnameStatus.isSet(result)){
                realnameInfo.realnameSet = true;
                new AccountSession(activity, gameId).accounts().save(realnameInfo, sessionId, realnameInfo.current);
            }
            setCallback.onFinish(result);
        }
    }

    private void openSetRealname(){
        SetRealnameRequest request = new SetRealnameRequest(new BaseRequest2.BaseParams(gameId, sessionId, AuthManager.getInstance().getConfig(gameId)),
                setCallback);
        // resultCode from the constructor is used as the request code for the opened screen.
        ActivityNavigator.open(activity, ActivityNavigator.Target.SetRealnameActivity, request, null, resultCode);
    }

    @Override
    int getType() {
        return 1;
    }

    @Override
    void execute(String verifyToken) {
        if(AuthManager.getInstance().getRealnameApi() != null) {
            RealnameCallback callback = new RealnameCallback() {
                @Override
                public void onAgeApiFinish(AgeResult ageInfo) {
                    // An age reply is not a verification outcome and is reported as 999.
                    notifyResult(999);
                }

                @Override
                public void onVerifyApiFinish(VerifyResult verifyInfo) {
                    // Status mapping: -2, null or any unlisted value gives 999, -1 gives 1, 0
                    // gives 0, and 1 gives 2.
                    if (verifyInfo == null) {
                        notifyResult(999);
                    } else if (-2 == verifyInfo.status) {
                        notifyResult(999);
                    } else if (-1 == verifyInfo.status) {
                        notifyResult(1);
                    } else if (0 == verifyInfo.status) {
                        notifyResult(0);
                    } else if (1 == verifyInfo.status) {
                        notifyResult(2);
                    } else {
                        notifyResult(999);
                    }
                }
            };

            AuthManager.getInstance().getRealnameApi().verify(activity, verifyToken, callback);
        } else {
            if(1 == realnameType) {
               openSetRealname();
            } else {
                notifyResult(999);
            }
        }
    }

    @Override
    boolean handleError(ApiError error, String errMsg) {
        if (ApiError.ERR_ROLLBACK_REALNAME == error) {
            openSetRealname();
            return true;
        }
        return false;
    }

    @Override
    void onFailure(ApiError error, String errMsg) {
        notifyResult(999);
    }
}
