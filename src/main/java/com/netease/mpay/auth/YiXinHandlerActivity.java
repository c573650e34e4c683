/*
 * Receives Yixin SDK callbacks through BaseYXEntryActivity and reports auth outcomes through
 * AuthResult on the YiXinAuthBroadCast action. getIYXAPI supplies an API built from client
 * parameter 19. onResp first checks the reply's transaction field as the state token. It then maps
 * an auth reply's error code to an AuthResult code, sending 2 for cancel, 3 for denial, and 1 for
 * other failures.
 */
package com.netease.mpay.auth;

import com.netease.mpay.AppSupport;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendAuthToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YiXinHandlerActivity extends BaseYXEntryActivity {

    @Override
    protected IYXAPI getIYXAPI() {
        String clientKey = null;
        try {
            clientKey = (String) AppSupport.getOAuthClientParam(this, 19);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // If reading the parameter fails, clientKey stays null and is still passed to createYXAPI.
        return YXAPIFactory.createYXAPI(this, clientKey);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // nothing to response
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (GlobalConfig.sdkConfig != null) {
            GlobalConfig.sdkConfig.notifyActivity(this);
        }
        try {
            String tranction = baseResp.transaction;
            AuthResult.AuthTokenVerifier tokenVerifier = new AuthResult.AuthTokenVerifier(this);
            // The transaction must match an AuthTokenVerifier token for the current or previous
            // slot; a null or mismatched value sends code 1 and returns before the type is
            // examined.
            if (!tokenVerifier.verifyToken(tranction)) {
                throw new Exception();
            }
        } catch (Exception e) {
            new AuthResult(
                    1,
                    getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                    this,
                    "com.netease.mpay.auth.YiXinAuthBroadCast");
            return;
        }
        // Only type 2 is handled; other reply types send no broadcast.
        switch (baseResp.getType()) {
            case 2:
                try {
                    SendAuthToYX.Resp resp = (SendAuthToYX.Resp) baseResp;
                    // Mapping: 0 sends 0 with the auth code; -4 sends 3 (logged as denied); -2
                    // sends 2 (logged as cancel); -1 and any other code send 1.
                    switch (resp.errCode) {
                        case -4:
                            Logger.trace("YiXinAuthResult: denied");
                            new AuthResult(3,
                                    getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                                    this,
                                    "com.netease.mpay.auth.YiXinAuthBroadCast");
                            break;

                        case 0:
                            Logger.trace("YiXinAuthResult:success");
                            new AuthResult(0,
                                    resp.code).sendResultBroadcast(
                                    this,
                                    "com.netease.mpay.auth.YiXinAuthBroadCast");
                            break;

                        case -1:
                            Logger.trace("YiXinAuthResult: failed");
                            new AuthResult(1,
                                    getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                                    this,
                                    "com.netease.mpay.auth.YiXinAuthBroadCast");
                            break;

                        case -2:
                            Logger.trace("YiXinAuthResult: cancel");
                            new AuthResult(2,
                                    getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                                    this,
                                    "com.netease.mpay.auth.YiXinAuthBroadCast");
                            break;
                        default:
                            Logger.trace("YiXinAuthResult: failed unknown");
                            new AuthResult(1,
                                    getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                                    this,
                                    "com.netease.mpay.auth.YiXinAuthBroadCast");
                            break;
                    }
                } catch (Exception e) {
                    Logger.trace("YiXinAuthResult: failed exception");
                    // Reached if the reply is not a SendAuthToYX.Resp or building the result
                    // throws.
                    new AuthResult(1,
                            getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                            this,
                            "com.netease.mpay.auth.YiXinAuthBroadCast");
                }
            default:
                break;
        }
    }
}
