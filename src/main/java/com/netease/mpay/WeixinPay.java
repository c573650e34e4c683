/*
 * Pays a prepaid order either through a link page or through the WeChat app, depending on the
 * response type WeixinPayTask returns. isLinkPayEnabled is true only when WeChat is installed.
 * startPayFlow sends the order: one response type goes to handleLinkPayResponse, and the other
 * becomes a ThrottledAction stored in the inherited callback field. That action's check builds and
 * sends a PayReq, and its onExecute unregisters the app and finishes with a PrepayResult.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.WeixinPayTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.KeyValueResponse;
import com.netease.mpay.server.response.StringPair;
import com.netease.mpay.server.response.TypedResponse;
import com.netease.mpay.server.response.WeixinPayParams;
import com.netease.mpay.widget.AdUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPay extends BaseLinkPayActivity {

    public WeixinPay(FragmentActivity activity) {
        super(activity);
    }

    @Override
    String getPluginTipsText() {
        return activity.getString(R.string.netease_mpay__weixinpay_plugin_tips_plugin);
    }

    @Override
    boolean isLinkPayEnabled() {
        return AppInstallChecker.isWeixinInstalled(activity);
    }

    @Override
    protected void startPayFlow() {
        new WeixinPayTask(activity, ((PrepayOrderRequest) request).getGameId(), ((PrepayOrderRequest) request).getUserType(), ((PrepayOrderRequest) request).login.token,
                ((PrepayOrderRequest) request).getPrepayOrderId(), new ResponseCallback<TypedResponse>() {
                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        // Every task failure goes to the inherited showError, whatever its type.
                        showError(error, message);
                    }

                    @Override
                    public void onSuccess(TypedResponse result) {
                        // 2: link pay response, 4: WeChat app pay parameters
                        switch (result.type) {
                            case 2: {
                                StringPair target = (StringPair) result;
                                // The pair's first and second values become the key and value of
                                // the response handled by the base class.
                                handleLinkPayResponse(new KeyValueResponse(target.first, target.second));
                                break;
                            }
                            case 4: {
                                // Assigning the inherited field replaces any earlier action, so
                                // only the latest pay parameters stay pending.
                                callback = new AdUtils.ThrottledAction<WeixinPayParams>() {
                                    @Override
                                    public void onExecute() {
                                        WeixinHandlerActivity.unRegisterApp();
                                        new PayResult.PrepayResult().finishActivity(activity);
                                    }

                                    @Override
                                    public boolean check(WeixinPayParams input) {
                                        // Returns true once sendReq has been called, whatever
                                        // sendReq returns; any Throwable is logged and yields
                                        // false.
                                        boolean result;
                                        try {
                                            WeixinHandlerActivity.registerApp(input.appId);
                                            // The API is created with a null app id and then
                                            // registered with the id from the pay parameters.
                                            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                                            api.registerApp(input.appId);

                                            // Each field of the PayReq is copied one for one from
                                            // the server's pay parameters.
                                            PayReq req = new PayReq();
                                            req.appId = input.appId;
                                            req.partnerId = input.partnerId;
                                            req.prepayId = input.prepayId;
                                            req.packageValue = input.packageValue;
                                            req.nonceStr = input.nonceStr;
                                            req.timeStamp = input.timeStamp;
                                            req.sign = input.sign;

                                            api.sendReq(req);

                                            result = true;
                                        } catch (Throwable e) {
                                            Logger.log(e);
                                            result = false;
                                        }
                                        return result;
                                    }
                                };

                                callback.start((WeixinPayParams) result);
                                break;
                            }
                            // Any other response type is ignored, with no panel, result or error
                            // shown.
                            default:
                                break;
                        }
                    }
                }).execute();
    }

}
