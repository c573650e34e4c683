/*
 * Starts each password, verification, identity, risk, add-card, wallet and face flow by handing
 * the caller's context and callback, a parameter set and a BizType to AuthHelper. The
 * ControllerCallback passed in then calls ControllerRouter.route with a route name, an activity or
 * the context, and a JSON built by ControllerJsonBuilder, so routing only happens once AuthHelper
 * calls dealResult. The class keeps no fields of its own. The two wallet flows write CoreData.biz
 * and CoreData.isOnWalletMode in their finishing callback before ExitUtil.clearAll. Face
 * verification goes on to the setPwd route when BaseData.hasShortPwd is false.
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.BizType;

/**
 * Description :  密码、验证、绑卡、钱包、人脸识别等业务流程的入口
 */

public class SecurityFlowRouter {
    //修改密码
    public static void startModifyPwd(Context context, EpayCallBack callback) {
        // Uses defaultParams, where the internal flows further down use contextParams(context);
        // modifyPwd is routed with no JSON and no completion callback, so nothing here handles how
        // that flow ends.
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_MODIFY_PWD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        ControllerRouter.route("modifyPwd", result.activity, null, null);
                    }
                }, true);
    }

    //设置密码
    public static void startSetPwd(Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_SET_PWD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Set and forget password share the resetPwd route; this call passes false
                        // and 2, startForgetPwd passes false and 1, so that second argument is all
                        // that tells the two flows apart in the JSON.
                        ControllerRouter.route("resetPwd", result.activity, ControllerJsonBuilder.getResetPwdJson(false, 2), null);
                    }
                }, true);
    }

    //忘记密码
    protected static void startForgetPwd(Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_FORGET_PWD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Same route and first argument as startSetPwd; only the 1 here differs
                        // from its 2.
                        ControllerRouter.route("resetPwd", result.activity, ControllerJsonBuilder.getResetPwdJson(false, 1), null);
                    }
                }, true);
    }

    //验证短密码
    protected static void verifyShortPwd(final Context context, EpayCallBack callback, final String desc, final String expectOutTradeNo) {
        // desc comes before expectOutTradeNo in both the verifyPwd methods and getVerifyPwdJson,
        // unlike verifySms, so callers must keep the order of each method.
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_VERIFY_SHORT_PWD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Short and long checks share the verifyPwd route; this one passes 1 and 2
                        // ahead of the caller's text and trade number, while verifyLongPwd passes
                        // 2 and 3.
                        ControllerRouter.route("verifyPwd", result.activity, ControllerJsonBuilder.getVerifyPwdJson(1, 2, desc, expectOutTradeNo), null);
                    }
                }, true);
    }

    //验证长密码
    protected static void verifyLongPwd(final Context context, EpayCallBack callback, final String desc, final String expectOutTradeNo) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_VERIFY_LONG_PWD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Long password variant: the leading arguments 2 and 3 are the only
                        // difference from verifyShortPwd.
                        ControllerRouter.route("verifyPwd", result.activity, ControllerJsonBuilder.getVerifyPwdJson(2, 3, desc, expectOutTradeNo), null);
                    }
                }, true);
    }

    //验证短信
    protected static void verifySms(final Context context, EpayCallBack callback, final String expectOutTradeNo, final String desc, final boolean needToast) {
        // Here expectOutTradeNo precedes desc, the order getSMSJson receives them in, and
        // needToast is passed through unchanged.
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_VERIFY_SMS, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Routes with the captured context instead of result.activity, which is
                        // why context is declared final here.
                        ControllerRouter.route("verifySms", context, ControllerJsonBuilder.getSMSJson(expectOutTradeNo, desc, needToast), null);
                    }
                }, true);
    }

    //指纹验证
    protected static void verifyFinger(final Context context, EpayCallBack callback, final String expectOutTradeNo) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_VERIFY_FINGER, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Like verifySms it routes with the captured context; getFingerJson gets
                        // 4, true and the trade number.
                        ControllerRouter.route("finger", context, ControllerJsonBuilder.getFingerJson(4, true, expectOutTradeNo), null);
                    }
                }, true);
    }

    //身份认证
    public static void startIdentify(Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_IDENTIFY, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // Identity checks and add-card share the "card" route; getCardJson gets the
                        // identify type here with no trade number, and the add-card type with the
                        // trade number for add-card.
                        ControllerRouter.route("card", result.activity, ControllerJsonBuilder.getCardJson(false, BaseConstants.AddCard.CTRL_TYPE_IDENTIFY, null), null);
                    }
                }, true);
    }

    //风险关闭
    public static void startCloseRisk(Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.defaultParams()
                , BizType.BIZ_CLOSE_GENERAL, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // The only caller of getCloseRiskJson in this class, passing 2; no
                        // completion callback is given.
                        ControllerRouter.route("close_risk", result.activity, ControllerJsonBuilder.getCloseRiskJson(2), null);
                    }
                }, true);
    }

    /**
     * *******************************************************************************内部流程***********************************************
     */
    //添加银行卡
    static void startAddCard(final Context context, EpayCallBack callback, final String expectOutTradeNo) {
        // Package-private and built with contextParams(context); the card route gets the add-card
        // type plus expectOutTradeNo, where startIdentify passes the identify type and null.
        AuthHelper.startBiz(context, callback, AuthHelper.contextParams(context)
                , BizType.BIZ_ADD_CARD, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        ControllerRouter.route("card", result.activity, ControllerJsonBuilder.getCardJson(false, BaseConstants.AddCard.CTRL_TYPE_ADD_CARD, expectOutTradeNo), null);
                    }
                }, true);
    }

    //钱包
    public static void startWallet(final Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.contextParams(context)
                , BizType.BIZ_WALLET, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // The wallet route gets no JSON; its completion callback is what ends the
                        // SDK session for this flow.
                        ControllerRouter.route("wallet", result.activity, null, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                // Both fields are written before ExitUtil.clearAll runs, so they
                                // already hold the wallet biz and a cleared wallet-mode flag when
                                // the event goes out.
                                CoreData.biz = BizType.BIZ_WALLET;
                                CoreData.isOnWalletMode = false;
                                // The event carries the wallet biz type, plus the route's
                                // isSuccess and msg, to clearAll.
                                EpayEvent event = new EpayEvent();
                                event.biztype = BizType.BIZ_WALLET.type();
                                event.isSucc = result.isSuccess;
                                event.desp = result.msg;
                                ExitUtil.clearAll(event);
                            }
                        });
                    }
                }, true);
    }

    //钱包，带入口参数
    public static void startWalletWithJson(Context context, EpayCallBack callback) {
        // Calls startBizWithOption with an extra false after true and routes with
        // getWalletJson(1); the completion block repeats startWallet's, so a change to one should
        // be made in both.
        AuthHelper.startBizWithOption(context, callback, AuthHelper.contextParams(context)
                , BizType.BIZ_WALLET, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        ControllerRouter.route("wallet", result.activity, ControllerJsonBuilder.getWalletJson(1),
                                new ControllerCallback() {
                                    @Override
                                    public void dealResult(ControllerResult result) {
                                        CoreData.biz = BizType.BIZ_WALLET;
                                        CoreData.isOnWalletMode = false;
                                        EpayEvent event = new EpayEvent();
                                        event.biztype = BizType.BIZ_WALLET.type();
                                        event.isSucc = result.isSuccess;
                                        event.desp = result.msg;
                                        ExitUtil.clearAll(event);
                                    }
                                });
                    }
                }, true, false);
    }

    //人脸识别,内部流程
    static void verifyFace(final Context context, EpayCallBack callback, final String expectOutTradeNo) {
        // Internal flow, package-private, with contextParams(context); the face route gets the
        // "verify" mode and the caller's trade number.
        AuthHelper.startBiz(context, callback, AuthHelper.contextParams(context)
                , BizType.BIZ_VERIFY_FACE, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        ControllerRouter.route("face", result.activity, ControllerJsonBuilder.getFaceJson("verify", expectOutTradeNo), new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult resultFace) {
                                // On failure the face result's code and msg go to
                                // ExitUtil.failCallback, and the return skips both the toast and
                                // the setPwd step.
                                if (!resultFace.isSuccess) {
                                    ExitUtil.failCallback(resultFace.code, resultFace.msg);
                                    return;
                                }
                                //人脸识别通过后，根据是否已有短密码决定后续流程
                                if (BaseData.hasShortPwd) {//有短密码，直接返回成功
                                    // With a short password already present, the flow ends at
                                    // once: a success toast on the face result's activity, then
                                    // successCallback.
                                    ToastResult.makeToast(resultFace.activity, true, R.string.epaysdk_sdk_ver_suc).show();
                                    ExitUtil.successCallback();
                                } else {//无短密码，进入短密码设置页
                                    // The warning string needs an activity to resolve, so null is
                                    // passed when resultFace.activity is null; the two false flags
                                    // go to getSetPwdJson as they stand.
                                    ControllerRouter.route("setPwd", resultFace.activity, ControllerJsonBuilder.getSetPwdJson(false, false, resultFace.activity != null ? resultFace.activity.getString(R.string.epaysdk_exit_liveness_warming) : null), new ControllerCallback() {
                                        @Override
                                        public void dealResult(ControllerResult result) {
                                            //设置完成，提示验证成功
                                            ToastResult.makeToast(context, true, R.string.epaysdk_sdk_ver_suc).show();
                                            // Reached when the setPwd route calls back; its result
                                            // is not read, and the toast uses the captured context
                                            // because this result's activity is not consulted.
                                            ExitUtil.successCallback();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, true);
    }
}
