package com.netease.epay.sdk.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * The cashier for the bus's order; quickPayId is the card it offers first.
 */
public class PayController extends BaseController {
    public String quickPayId;

    @Keep
    public PayController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        quickPayId = params.optString("quickPayId", null);
    }

    @Keep
    @Override
    public void start(Context context) {
        PayingActivity.start(context);
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exitByCallBack(new ControllerResult(event));
    }
}
