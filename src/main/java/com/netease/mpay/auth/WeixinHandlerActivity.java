/*
 * Receives callbacks from the Weixin open SDK and, for auth replies, reports the outcome through
 * AuthResult on the WeixinAuthBroadCast action. onCreate builds an IWXAPI from the registered or
 * configured app id and hands it the launch Intent with this activity as handler. Auth replies go
 * through WeixinAuthResponder, which checks the state token before mapping the SDK error code to
 * an AuthResult code. Replies of the type logged as pay only finish the activity.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.mpay.AppSupport;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinHandlerActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Static, so an id set through registerApp is shared by every instance until unRegisterApp
     * clears it.
     */
    private static String registeredAppId;

    public static void registerApp(String appId) {
        registeredAppId = appId;
    }

    public static void unRegisterApp() {
        registeredAppId = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.trace("WeixinHandlerActivity onCreate");
        super.onCreate(bundle);
        if (GlobalConfig.sdkConfig != null) {
            GlobalConfig.sdkConfig.notifyActivity(this);
        }
        String appId = registeredAppId;
        // A registered id takes precedence; otherwise client parameter 9 is used if it is a
        // String, else appId stays null and is still passed to createWXAPI.
        if (appId == null) {
            Object certain = AppSupport.getOAuthClientParam(this, 9);
            if (certain != null && certain instanceof String) {
                appId = (String) certain;
            }
        }
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // nothing need to reseponse
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.trace("WeixinAuth onResp");
        if (resp != null) {
            switch (resp.getType()) {
                // Type 1 is handled as an auth reply and type 5 as a pay reply, as the logs say;
                // other types and a null reply do nothing here.
                case 1:
                    Logger.trace("WeixinAuth onResp of oauth");
                    new WeixinAuthResponder(this, resp).sendResult();
                    break;
                case 5:
                    Logger.trace("WeixinAuth onResp of pay");
                    new WeixinFinisher().finishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    private static class WeixinAuthResponder {

        private @Nullable SendAuth.Resp authResponse;
        private Activity activity;

        WeixinAuthResponder(Activity activity, BaseResp resp) {
            this.activity = activity;
            try {
                // A reply that is not a SendAuth.Resp fails the cast, and a state that
                // AuthTokenVerifier rejects throws; both reach the catch, which nulls authResponse
                // so sendResult reports code 1.
                authResponse = (SendAuth.Resp) resp;
                String state = authResponse.state;
                AuthResult.AuthTokenVerifier tokenVerifier = new AuthResult.AuthTokenVerifier(activity);
                if (!tokenVerifier.verifyToken(state)) {
                    throw new Exception();
                }

            } catch (Exception e) {
                authResponse = null;
                Logger.logException(e);
            }
        }

        public void sendResult() {
            if (authResponse == null) {
                new AuthResult(1,
                        activity.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                        activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                return;
            }
            // Codes sent: 0 with the auth code as content on ERR_OK, 2 on user cancel, 3 on
            // denial, 1 otherwise; on the receiving side parseResult returns content only for 0.
            switch (authResponse.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    new AuthResult(0, authResponse.code)
                            .sendResultBroadcast(activity,
                                    "com.netease.mpay.auth.WeixinAuthBroadCast");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    new AuthResult(2,
                            activity.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                            activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    new AuthResult(3,
                            activity.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                            activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                    break;

                default:
                    new AuthResult(1,
                            activity.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(
                            activity, "com.netease.mpay.auth.WeixinAuthBroadCast");
                    break;
            }
        }

    }

    private class WeixinFinisher {

        /**
         * A non-static inner class, so it can reach and finish the enclosing activity.
         */
        public void finishActivity() {
            WeixinHandlerActivity.this.finish();
        }
    }

}
