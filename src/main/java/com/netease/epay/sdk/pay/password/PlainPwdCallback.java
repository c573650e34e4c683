/*
 * Submits a payment-password challenge for a password typed into a PwdInputView. The password is
 * passed through without encoding, with hasShortPwd false, to the view given at construction.
 */
package com.netease.epay.sdk.pay.password;

import com.netease.epay.sdk.pay.ui.PwdInputView;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainPwdCallback implements PwdInputView.Listener {

    private PwdInputView pwdView;

    public PlainPwdCallback(PwdInputView view) {
        pwdView = view;
    }

    @Override
    public void onPwdInput(String pwd) {
        JSONObject js = new JSONObject();
        try {
            js.put("challengeType", "paypwd");
            js.put("payPwd", pwd);
            js.put("hasShortPwd", false);
            js.put("bizType", "order");

            pwdView.submitPwdChallenge(js);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
