/*
 * Turns a failed pay response with retcode "016011" into a two-button dialog that offers to
 * re-sign the selected card or change pay method. The constructor copies retcode and retdesc from
 * the response; showCardErrorDialog then checks the code and the host activity, builds the button
 * callback and shows it as a fragment. The right button routes to the "card" controller. On
 * success it stores the returned quickPayId in the pay controller and restarts PayingActivity; on
 * failure the error goes to the pay controller or, if none is registered, to ExitUtil. Both
 * buttons log a tracking event with the card's bank ID and quick-pay ID.
 */
package com.netease.epay.sdk.pay.handler;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.ui.ChangePayMethodHelper;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 卡类仅处理重签卡的情况<br/>
 */
public class CardErrorHandler {

    /**
     * These stay null when the constructor got a null response, and in that case
     * showCardErrorDialog always returns false.
     */
    String retcode;
    String retdesc;

    TwoButtonMessageFragment.ITwoBtnFragCallback callback;

    public CardErrorHandler(NewBaseResponse errorResp) {
        if(errorResp != null) {
            retcode = errorResp.retcode;
            retdesc = errorResp.retdesc;   
        }
    }

    /**
     * 卡类错误与提示
     * 
     * @return true表示已被接管处理
     */
    public boolean showCardErrorDialog(FragmentActivity activity) {

        boolean ret = false;

        // The dialog is skipped inside CardPayActivity, so the re-sign offer never appears on the
        // card-pay screen itself.
        if (null == activity || !"016011".equals(retcode) || activity instanceof CardPayActivity) {
            return false;
        }
        callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {

            @Override
            public void rightClick() {
                Card bankCard = null;
                // The selected method may not be a card. bankCard then stays null, the re-sign
                // JSON is built from null, and the tracked IDs are sent as empty strings.
                if (PayCache.selectedPayMethod instanceof Card) {
                    bankCard = (Card) PayCache.selectedPayMethod;
                }
                ControllerRouter.route("card", activity, ControllerJsonBuilder.getReSignCardJson(bankCard), new ControllerCallback() {

                    @Override
                    public void dealResult(ControllerResult result) {
                        if (!result.isSuccess) {
                            dealFailure();
                            return;
                        }
                        String newQuickPayId = null;
                        // If result.obj is not a JSONObject, newQuickPayId stays null and that
                        // null is still written to the pay controller. optString yields an empty
                        // string when the key is missing.
                        if (result.obj instanceof JSONObject) {
                            JSONObject j = (JSONObject) result.obj;
                            newQuickPayId = j.optString("quickPayId");
                        }
                        PayController payController = (PayController) ControllerRouter.getController("pay");
                        if (payController != null)
                            payController.quickPayId = newQuickPayId;
                        // The activity is finished before a fresh PayingActivity starts, so the
                        // payment screen is rebuilt with the new quickPayId.
                        activity.finish();
                        PayingActivity.start(activity);

                    }
                });
                HashMap<String, String> params = new HashMap<>();
                params.put("bankid", bankCard != null ? bankCard.bankId : "");
                params.put("quickpayid", bankCard != null ? bankCard.getBankQuickPayId() : "");
                params.put("resultdesc", retdesc);
                DATrackUtil.trackEvent("addCardClick", "pay", "payInfo", params);
            }

            @Override
            public void leftClick() {
                // Only PayingActivity opens the method picker; from any other activity this button
                // just logs the tracking event.
                if (activity instanceof PayingActivity) {
                    ChangePayMethodHelper.show(activity);

                }
                Card bankCard = null;
                if (PayCache.selectedPayMethod instanceof Card) {
                    bankCard = (Card) PayCache.selectedPayMethod;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("bankid", bankCard != null ? bankCard.bankId : "");
                params.put("quickpayid", bankCard != null ? bankCard.getBankQuickPayId() : "");
                params.put("resultdesc", retdesc);
                DATrackUtil.trackEvent("transferPaytypeClick", "pay", "payInfo", params);
            }

            @Override
            public String getMsg() {
                return retdesc;
            }

            @Override
            public String getRight() {
                return activity.getResources().getString(R.string.epaysdk_go_re_add_card);
            }

            @Override
            public String getLeft() {
                return activity.getResources().getString(R.string.epaysdk_change_paymethod);
            }

            private void dealFailure() {
                PayController payController = (PayController) ControllerRouter.getController("pay");
                if (payController != null) {
                    payController.deal(new BaseEvent(retcode, retdesc, activity));
                }
                else {
                    ExitUtil.failCallback(retcode, retdesc);
                }
            }

        };

        // callback was assigned just above, so this branch always runs, and the method returns
        // true once the checks at the top pass.
        if (null != callback) {
            ret = true;
            TwoButtonMessageFragment messageFragment = TwoButtonMessageFragment.getInstance(callback);
            LogicUtil.showFragmentInActivity(messageFragment, activity);
        }

        return ret;
    }
}
