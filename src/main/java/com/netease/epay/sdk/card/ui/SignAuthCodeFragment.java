package com.netease.epay.sdk.card.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/**
 * Last page of adding a card: the SMS code the bank sent to the card's phone signs the card.
 */
public class SignAuthCodeFragment extends SdkFragment {
    private static final String[] KEYS = {"bankId", "cardNo", "mobilePhone", "certNo", "cardAccountName", "validDate",
            "cvv2", "quickPayId", "attach", "chargeId", "phoneType", "prefillQuickPayId"};
    private EditText codeEdit;

    public static SignAuthCodeFragment newInstance(int from, String bankId, String cardNo, String phone, String certNo,
                                                   String name, String validDate, String cvv2, String quickPayId,
                                                   String attach, String chargeId, boolean shouldSendCode,
                                                   String phoneType, String prefillQuickPayId) {
        SignAuthCodeFragment fragment = new SignAuthCodeFragment();
        Bundle args = new Bundle();
        String[] values = {bankId, cardNo, phone, certNo, name, validDate, cvv2, quickPayId, attach, chargeId, phoneType, prefillQuickPayId};
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        args.putInt("from", from);
        args.putBoolean("shouldSendCode", shouldSendCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_sign_authcode, container, false);
        ((TextView) view.findViewById(R.id.tv_phone)).setText(getArguments().getString("mobilePhone"));
        codeEdit = view.findViewById(R.id.et_code);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(BaseConstants.signCardSmsUrl, null);
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(BaseConstants.signCardUrl, codeEdit.getText().toString());
            }
        });
        view.findViewById(R.id.tv_no_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoSmsFragment.getInstance(NoSmsFragment.TYPE_BANKSEND, getArguments().getString("mobilePhone")).show(getParentFragmentManager(), "noSms");
            }
        });
        if (getArguments().getBoolean("shouldSendCode")) {
            request(BaseConstants.signCardSmsUrl, null);
        }
        return view;
    }

    /**
     * Sends the card's fields with the code (sign.htm), or without it for a new code; a password
     * set on the way (AddCardActivity) is set with the card.
     */
    private void request(final String url, String authCode) {
        JSONObject params = AddOrVerifyCardController.getRequestBuilder().build();
        for (String key : KEYS) {
            LogicUtil.jsonPut(params, key, getArguments().getString(key));
        }
        LogicUtil.jsonPut(params, "signScene", getArguments().getInt("from"));
        LogicUtil.jsonPut(params, "authCode", authCode);
        String password = getActivity() instanceof AddCardActivity ? ((AddCardActivity) getActivity()).getSessionPassword() : null;
        if (password != null) {
            LogicUtil.jsonPut(params, "shortPayPwd", DigestUtil.encode(password, ControllerRouter.getTopBus()));
            LogicUtil.jsonPut(params, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
        }
        HttpClient.startRequest(url, params, false, getActivity(), new NetCallback<AddCardInfo>() {
            @Override
            public void success(FragmentActivity activity, AddCardInfo info) {
                if (BaseConstants.signCardSmsUrl.equals(url)) {
                    getArguments().putString("quickPayId", info.quickPayId);
                    getArguments().putString("attach", info.attach);
                    return;
                }
                BaseEvent event = new BaseEvent("000000", null, activity);
                JSONObject result = new JSONObject();
                LogicUtil.jsonPut(result, BaseConstants.ACTION_BCE_ADD_CARD_QPID, info.quickPayId);
                event.obj = result;
                AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRouter.getController("card");
                if (controller != null) {
                    controller.deal(event);
                }
            }
        });
    }
}
