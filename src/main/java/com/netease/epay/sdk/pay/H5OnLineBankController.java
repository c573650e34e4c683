/*
 * Runs online-bank payment through an H5 page. The constructor reads the page URL and bank id from
 * the app JSON, and start opens H5OnLineBankPayActivity with that URL. deal returns the result
 * through the callback when one exists; otherwise it clears PayCache and exits the SDK.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class H5OnLineBankController extends BaseController {
    public String h5BankUrl;
    public String bankId;
    public boolean hasWalletPayStrategy;

    @Keep
    public H5OnLineBankController(JSONObject app, ControllerCallback callback) {
        super(app, callback);
        hasWalletPayStrategy = false;
        h5BankUrl = app.optString("h5BankUrl");
        bankId = app.optString("bankId");
        // appParam is parsed only when it is non-empty. A parse failure leaves
        // hasWalletPayStrategy false.
        if (!TextUtils.isEmpty(getBus().appParam)) {
            try {
                hasWalletPayStrategy = new JSONObject(getBus().appParam).optJSONObject("merchantWalletPayStrategy") != null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Keep
    public void start(Context context) {
        openBankPage(context, h5BankUrl);
    }

    private void openBankPage(Context context, String url) {
        H5OnLineBankPayActivity.start(context, url);
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        if (callback != null) {
            exitByCallBack(new ControllerResult(event));
        } else {
            PayCache.clear();
            exitSDK(event);
        }
        // The page is finished on both paths, but only if it exists and is not already finishing.
        if (event.activity != null && !event.activity.isFinishing()) event.activity.finish();
    }
}
