package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayCache;
import com.netease.epay.sdk.pay.R;

import org.json.JSONObject;

/**
 * Verifies a payment by an SMS code sent to the account's (or the card's) phone.
 */
public class PayVerifyFragment extends PayBaseFragment implements IFullScreenDialogFragment {
    private EditText codeEdit;

    public static PayVerifyFragment newInstance() {
        return new PayVerifyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_pay_verify, container, false);
        viewState = 1;
        initView(view);
        codeEdit = view.findViewById(R.id.et_code);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_no_sms).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            JSONObject params = new JsonBuilder().build();
            LogicUtil.jsonPut(params, "quickPayId", PayCache.payChooser instanceof Card ? ((Card) PayCache.payChooser).getBankQuickPayId() : null);
            HttpClient.startRequest("send_pay_authcode.htm", params, false, getActivity(), new NetCallback<Object>() {
                @Override
                public void success(FragmentActivity activity, Object result) {
                }
            });
        } else if (v.getId() == R.id.tv_no_sms) {
            NoSmsFragment.getInstance(NoSmsFragment.TYPE_EPAYSEND, BaseData.accountMobile).show(getParentFragmentManager(), "noSms");
        } else if (v.getId() == R.id.btn_confirm && codeEdit.length() > 0) {
            JSONObject challenge = new JSONObject();
            LogicUtil.jsonPut(challenge, "challengeType", "sms");
            LogicUtil.jsonPut(challenge, "authCode", codeEdit.getText().toString());
            submitShortPwdChallenge(challenge);
        }
    }

    @Override
    public void clearPassword(Boolean show) {
        codeEdit.setText("");
    }
}
