/*
 * Creates a merchant-wallet sub order for the current payment and reports the outcome through two
 * abstract hooks. submitSubOrder takes the data bus from the given controller, or from BaseData
 * when the controller is null. It saves the bus's order ID in PayCache.originOrderId and then
 * posts the request. On success the bus's order ID is replaced by the returned sub-order ID when
 * that ID is non-empty, and then onSubOrderDone runs. On an unhandled failure the default handling
 * runs first, followed by onSubOrderFail.
 */
package com.netease.epay.sdk.pay.handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.model.CombinationEpayOrder;

import org.json.JSONObject;

public abstract class SubOrderRequester {

    protected abstract void onSubOrderDone();

    protected abstract void onSubOrderFail(NewBaseResponse response);

    public void submitSubOrder(FragmentActivity activity, @NonNull BaseController controller) {
        final CustomerDataBus bus;
        if(controller != null){
            bus = controller.getBus();
        }else{
            bus = BaseData.getBus();
        }
        JSONObject submitObj = new JsonBuilder().bus(bus).build();
        PayCache.originOrderId = bus.orderId;
        HttpClient.startRequest("add_merchantWallet_sub_order.htm", submitObj, false, activity, new NetCallback() {

            @Override
            public void success(FragmentActivity activity, Object resObj) {
                handleOrder(activity, (CombinationEpayOrder) resObj);
            }

            private void handleOrder(FragmentActivity activity, CombinationEpayOrder combinationEpayOrder) {
                // An empty sub-order ID keeps the original order ID on the bus, but onSubOrderDone
                // is still called.
                if (!TextUtils.isEmpty(combinationEpayOrder.merchantWalletSubOrderId)) {
                    bus.orderId = combinationEpayOrder.merchantWalletSubOrderId;
                }
                SubOrderRequester.this.onSubOrderDone();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                super.onUnhandledFail(activity, response);
                SubOrderRequester.this.onSubOrderFail(response);
            }
        });

    }
}
