package com.netease.epay.sdk.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.password.PayingFlowHandler;

import org.json.JSONObject;

/**
 * The cashier's screen: loads the order and the ways to pay it, shows the cashier, and runs the
 * chosen way through its PayFlow.
 */
public class PayingActivity extends SdkActivity {

    public interface PayFlow {
        void dispatchPayment();
    }

    private PayFlow payFlow;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    /**
     * Loads the order again (after the password changed, say) and shows a fresh cashier.
     */
    public static void restartPay(Activity activity) {
        if (activity instanceof PayingActivity) {
            ((PayingActivity) activity).loadHome();
        }
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_fragment_layout);
        payFlow = new PayingFlowHandler(this);
        loadHome();
    }

    private void loadHome() {
        JSONObject params = new JsonBuilder().build();
        PayController controller = (PayController) ControllerRouter.getController("pay");
        LogicUtil.jsonPut(params, "quickPayId", controller != null ? controller.quickPayId : null);
        HttpClient.startRequest("query_pay_info.htm", params, true, this, new NetCallback<HomeData>() {
            @Override
            public void success(FragmentActivity activity, HomeData data) {
                PayCache.setHomeData(data);
                BaseData.hasShortPwd = data.hasShortPwd;
                BaseData.accountState = data.accountState;
                PayCache.payChooser = PayCache.selectedPayMethod = defaultChooser(data, params.optString("quickPayId"));
                backToPay();
            }
        });
    }

    /**
     * The card the controller asks for, else the first usable card, else the balance when usable.
     */
    private static IPayChooser defaultChooser(HomeData data, String quickPayId) {
        IPayChooser first = null;
        if (data.cardInfos != null) {
            for (Card card : data.cardInfos) {
                if (card.isUsable() && TextUtils.equals(card.getBankQuickPayId(), quickPayId)) {
                    return card;
                }
                if (card.isUsable() && first == null) {
                    first = card;
                }
            }
        }
        if (first == null && data.balanceInfo != null && data.balanceInfo.isUsable()) {
            first = data.balanceInfo;
        }
        return first;
    }

    public void backToPay() {
        PaymentFragment.show(this);
    }

    void pay() {
        payFlow.dispatchPayment();
    }

    @Override
    public void back(View view) {
        PayController controller = (PayController) ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
        } else {
            finish();
        }
    }
}
