package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.HomeData;

import org.json.JSONObject;

/**
 * Pays through a bank's own web page: the server gives the page, the bank page controller shows
 * it, and its result ends the payment.
 */
public class EbankPayFragment extends PayBaseFragment implements IFullScreenDialogFragment {

    public static EbankPayFragment newInstance() {
        return new EbankPayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_pwd_input, container, false);
        viewState = 1;
        initView(view);
        view.findViewById(R.id.et_pwd).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_hint)).setText(PayCache.payChooser.getTitle());
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_confirm) {
            return;
        }
        final String bankId = ((HomeData.EbankInfo.Ebank) PayCache.payChooser).bankId;
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "payMethod", "ebank");
        LogicUtil.jsonPut(params, "bankId", bankId);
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
            public void success(final FragmentActivity activity, JSONObject result) {
                JSONObject bankPage = new JSONObject();
                LogicUtil.jsonPut(bankPage, "h5BankUrl", result.optString("h5BankUrl"));
                LogicUtil.jsonPut(bankPage, "bankId", bankId);
                ControllerRouter.route("h5OnLineBank", activity, bankPage, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        PayController controller = (PayController) ControllerRouter.getController("pay");
                        if (controller != null) {
                            controller.deal(new BaseEvent(result.code, result.msg, activity));
                        }
                    }
                });
            }
        });
    }
}
