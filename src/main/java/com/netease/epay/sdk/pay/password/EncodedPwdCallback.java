/*
 * Submits a payment-password challenge for a completed short password. onPasswordComplete encodes
 * the input with DigestUtil against the top controller bus. sendPwdRequest then builds the JSON
 * body, reading the chosen payment method from the shared PayCache. It hands the body back to the
 * PasswordFragment given at construction.
 */
package com.netease.epay.sdk.pay.password;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.ui.PasswordFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodedPwdCallback implements PasswordFragment.PasswordCallback {

    private PasswordFragment pwdView;

    public EncodedPwdCallback(PasswordFragment view) {
        pwdView = view;
    }

    @Override
    public void onPasswordComplete(String pwd) {
        String encodedPwd = DigestUtil.encode(pwd, ControllerRouter.getTopBus());
        sendPwdRequest(encodedPwd);
    }

    private void sendPwdRequest(String pwd) {
        JSONObject js = new JSONObject();
        try {
            // quickPayId is added only when the cached selected method is a Card; any other method
            // sends the challenge without it.
            if (PayCache.selectedPayMethod instanceof Card) {
                js.put("quickPayId", ((Card) PayCache.selectedPayMethod).getBankQuickPayId());
            }
            js.put("challengeType", "paypwd");
            //factor也要上报
            js.put("shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
            js.put("payPwd", pwd);
            js.put("hasShortPwd", true);
            js.put("bizType", "order");
            pwdView.submitShortPwdChallenge(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
