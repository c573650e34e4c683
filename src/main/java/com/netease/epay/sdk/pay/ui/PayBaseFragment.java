package com.netease.epay.sdk.pay.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.handler.CardErrorHandler;
import com.netease.epay.sdk.pay.handler.PayErrorHandler;
import com.netease.epay.sdk.pay.handler.RiskInfoUploader;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.model.PrepayInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * A page of the cashier. viewState 0 is the cashier itself, whose close button leaves the
 * payment; 1 is a step after it, whose back button returns to the cashier.
 */
public abstract class PayBaseFragment extends SdkFragment implements View.OnClickListener {
    protected int viewState;

    protected void initView(View view) {
        TextView close = view.findViewById(R.id.tv_close);
        if (close != null) {
            close.setText(viewState == 1 ? "〈" : "✕");
            close.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            if (viewState == 1 && getActivity() instanceof PayingActivity) {
                ((PayingActivity) getActivity()).backToPay();
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    protected void track(String eventId, Map<String, String> attrs) {
        DATrackUtil.trackEvent(eventId, "pay", getClass().getSimpleName(), attrs);
    }

    public void clearPassword(Boolean show) {
    }

    static String payMethodOf(IPayChooser chooser) {
        if (chooser instanceof Card) {
            return "quickpay";
        } else if (chooser instanceof BalanceInfo) {
            return "balance";
        } else if (chooser instanceof HomeData.EbankInfo.Ebank) {
            return "ebank";
        }
        return null;
    }

    /**
     * Pays with the chosen option and the user's answer to its challenge. A wrong password asks
     * again; a limit or card error offers its way out; any other failure ends the payment.
     */
    public void submitShortPwdChallenge(JSONObject challenge) {
        String payMethod = payMethodOf(PayCache.payChooser);
        final String quickPayId = PayCache.payChooser instanceof Card ? ((Card) PayCache.payChooser).getBankQuickPayId() : null;
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "payMethod", payMethod);
        LogicUtil.jsonPut(params, "quickPayId", quickPayId);
        LogicUtil.jsonPut(params, "usePrepay", PrepayInfo.selected);
        LogicUtil.jsonPut(params, "promotionId", PayConstants.getSelectedPromotionId());
        LogicUtil.jsonPut(params, "challengeInfo", challenge);
        HttpClient.startRequest("pay.htm", params, false, getActivity(), new NetCallback<JSONObject>() {
            @Override
            public JSONObject onBodyJson(String body) {
                try {
                    return new JSONObject(body);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void success(FragmentActivity activity, JSONObject result) {
                BaseEvent event = new BaseEvent("000000", null, activity);
                event.obj = result;
                endPay(event);
            }

            @Override
            public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
                clearPassword(true);
            }

            @Override
            public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
                PayingActivity.restartPay(activity);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                return new PayErrorHandler(quickPayId).showErrorDialog(response, getActivity())
                        || new CardErrorHandler(response).showCardErrorDialog(getActivity());
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                super.onUnhandledFail(activity, response);
                endPay(new BaseEvent(response, activity));
            }
        });
        new RiskInfoUploader().uploadRiskInfo(getActivity(), payMethod);
    }

    private static void endPay(BaseEvent event) {
        PayController controller = (PayController) ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(event);
        }
    }
}
