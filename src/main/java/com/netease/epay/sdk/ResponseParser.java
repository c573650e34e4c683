/*
 * Turns a server response into either a success callback or one of several failure paths. parse
 * handles success and null responses and sends every other response to parseFailure. parseFailure
 * first reports the failure through sendSoldier, then walks an ordered chain where the first match
 * wins: a forced flow exit, self-handling by the callback, risk verification with a retry of the
 * same request, a password dialog, a suggestion, an alert, or an unhandled-fail callback. The
 * protected helpers let a subclass change how dialogs are built and shown.
 */
package com.netease.epay.sdk;

import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.EpayNetRequest;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.HttpException;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.IParseCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.ExpiredSoldierOver;
import com.netease.epay.sdk.datac.SoldierOver;

import okhttp3.Request;

import org.json.JSONObject;

public class ResponseParser implements IParseCallback {

    @Override
    public <T> void parse(final FragmentActivity activity, NewBaseResponse<T> response, final Request request, @NonNull final JSONObject epayRequest, final @NonNull INetCallback<T> callback) {
        try {
            if (response != null) {
                if (response.isSuccess()) {
                    // An empty extraH5Data leaves the earlier stored value in place rather than
                    // clearing it.
                    if (!TextUtils.isEmpty(response.extraH5Data)) {
                        BaseData.extraH5Data = response.extraH5Data;
                    }
                    callback.success(activity, response.result);
                } else {
                    parseFailure(activity,response,request,epayRequest,callback,null);
                }
            } else {
                // A missing response is replaced by a SERVER_ERROR response so it goes through the
                // same failure chain.
                parseFailure(activity,new NewBaseResponse<>(ErrorCode.CUSTOM_CODE.SERVER_ERROR),request,epayRequest,callback,null);
            }
        } catch (Exception e) {
            // Any exception, including one thrown from the callback, is printed and swallowed
            // rather than propagated.
            e.printStackTrace();
        }

    }

    @Override
    public void parseFailure(final FragmentActivity activity, final NewBaseResponse response,final Request request, @NonNull final JSONObject epayRequest, final @NonNull INetCallback callback, Exception exception) {
        String desp = response.retdesc;
        // The exception message is appended only to the reported description; dialogs and
        // callbacks still use response.retdesc.
        if (exception != null) {
            desp += " " + exception.getMessage();
        }
        String sessionId = null;
        String orderId = null;
        String appPlatformId = null;
        String orderPlatformId = null;
        // The tag is expected to be an EpayNetRequest; later branches use netRequest without a null
        // check.
        final EpayNetRequest netRequest = (EpayNetRequest) request.tag();
        // optString returns an empty string for absent keys, so these ids stay null only when the
        // tag or its params are missing; the data point then carries placeholder names.
        if (netRequest != null && netRequest.reqParams != null) {
            orderPlatformId = netRequest.reqParams.optString("platformId");
            sessionId = netRequest.reqParams.optString("sessionId");
            appPlatformId = netRequest.reqParams.optString("appPlatformId");
            orderId = netRequest.reqParams.optString("orderId");
            sendSoldier(netRequest.url, response.retcode, desp, orderPlatformId, sessionId, exception);
        } else {
            sendSoldier("unknown_url", response.retcode, desp, "platformId", "sessionId", exception);
        }

        // This code ends the whole flow through ExitUtil unless the biz type is -2, and takes
        // precedence over every later branch, including the callback's own handling.
        if ("060070".equals(response.retcode) && CoreData.biz.type() != -2) {
            ExitUtil.failCallback(response.retcode, response.retdesc);
        } else if (callback.parseFailureBySelf(response)) {
            // handled by the callback itself
        } else if (activity == null) {
            callback.onUnhandledFail(null, response);
        } else if ("050003".equals(response.retcode)) {

            CustomerDataBus successBus = null;
            // An empty sessionId also differs from the top bus's id, so a bus is built then too;
            // the risk controller gets a bus only when the session ids differ.
            if (sessionId != null && !sessionId.equals(ControllerRouter.getTopBus().sessionId)) {
                successBus = new CustomerDataBus();
                successBus.sessionId = sessionId;
                successBus.appPlatformId = appPlatformId;
                successBus.orderPlatformId = orderPlatformId;
                successBus.orderId = orderId;
            }

            ControllerRouter.route("risk", activity, ControllerJsonBuilder.getRiskJson(epayRequest, response, successBus), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult controllerResult) {
                    if (controllerResult.isSuccess) {
                        // After a passed risk check the same url and request body are sent again
                        // with the same callback, so the original callback receives the retried
                        // result.
                        HttpClient.startRequest(netRequest.url, epayRequest, false, activity, callback);
                    } else {
                        callback.onRiskBlock(activity, new NewBaseResponse(controllerResult.code, controllerResult.msg));
                    }
                }
            });
        } else if ("060006".equals(response.retcode) || "060007".equals(response.retcode)) {

            SdkFragment fragment = getTwoBtnFragment(new TwoBtnFragCallback() {
                @Override
                public String getLeft() {
                    // The left button label depends on which of the two codes came back; the right
                    // button always offers password recovery.
                    return "060007".equals(response.retcode) ? "确定" : "重新输入";
                }

                @Override
                public String getRight() {
                    return "找回支付密码";
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public void leftClick() {
                    // 060006 hands control back through onUIChanged; 060007 closes this activity
                    // and lets the top controller handle the code, exiting the flow if there is no
                    // controller or it throws.
                    if ("060006".equals(response.retcode)) {  //密码错误，重新输入；
                        callback.onUIChanged(activity, response);
                    } else if ("060007".equals(response.retcode)) {
                        BaseController controller = ControllerRouter.getTopCtrl();
                        if (controller != null) {
                            LogicUtil.finishActivity(activity);  //如果用户选择确定，直接关闭当前提示
                            try {
                                BaseEvent baseEvent = new BaseEvent(response.retcode, response.retdesc, activity);
                                controller.deal(baseEvent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ExitUtil.failCallback(response.retcode, response.retdesc);
                            }
                        } else {
                            ExitUtil.failCallback(response.retcode, response.retdesc);
                        }
                    }
                }

                @Override
                public void rightClick() {

                    JSONObject json = ControllerJsonBuilder.getResetPwdJson(true, 1);
                    ControllerRouter.route("resetPwd", activity, json, new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            // onLaterDeal runs whatever the reset-password flow returns, since the
                            // result is not inspected.
                            callback.onLaterDeal(activity, response);

                        }
                    });
                }
            });
            LogicUtil.showFragmentInActivity(fragment, activity);

        } else if (callback.onSuggestionError(activity, request.url().toString(), response, netRequest.isHome)) {
            //nop
        } else if (ErrorCode.alertErrorList.contains(response.retcode) == true) {
            // Codes in alertErrorList only get the message dialog built with EXIT_CALLBACK;
            // whether it was shown is not checked here.
            showAlert(response, activity);
        } else if (netRequest.isHome) {
            // For home requests the exit callback fires directly when the alert cannot be shown,
            // so the failure is still reported.
            if (!showAlert(response, activity)) {
                Constants.EXIT_CALLBACK.callback(response.retcode, response.retdesc);
            }
        } else {
            callback.onUnhandledFail(activity, response);
        }

    }

    protected void sendSoldier(String url, String retCode, String retDesp, String orderPlatformId, String sessionId, Exception exception) {
        try {
            // Only the path of the url is reported, dropping scheme, host and query; if parsing
            // throws, the full url is kept.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                url = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomerDataBus dataBus = ControllerRouter.getTopBus();
        SoldierOver soldier = new ExpiredSoldierOver()
                .baseParams(CoreData.biz.getDataPointDesp(), url, retCode, retDesp);
        soldier.sessionId(sessionId).platformId(orderPlatformId);
        // Order id, timestamp and account are added only when a top bus exists.
        if (dataBus != null) {
            soldier.orderId(dataBus.orderId).timeStamp(dataBus.timeStamp).userName(BaseData.accountId);
        }
        if (exception instanceof HttpException) {
            soldier.uploadWithIp();
        } else {
            soldier.upload();
        }
    }

    /**
     * Overridable so a subclass can supply its own two-button dialog for the password codes.
     */
    protected SdkFragment getTwoBtnFragment(TwoBtnFragCallback callback) {
        return TwoButtonMessageFragment.getInstance(callback);
    }

    /**
     * Returns the boolean from showFragmentInActivity, which parseFailure uses for home requests
     * to decide whether to call EXIT_CALLBACK itself.
     */
    protected boolean showAlert(NewBaseResponse response, FragmentActivity activity) {
        OnlyMessageFragment fragment = OnlyMessageFragment.getInstance(response.retcode, response.retdesc, Constants.EXIT_CALLBACK);
        return LogicUtil.showFragmentInActivity(fragment, activity);
    }
}
