package com.netease.epay.sdk.acid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

import org.json.JSONObject;

/**
 * The SMS code sent to the phone on the ID page; once the server accepts it the holder's identity
 * is activated.
 */
public class SmsVerifyFragment extends SdkFragment {

    public static SmsVerifyFragment newInstance(String phone, boolean hadProtect, String buttonText) {
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("hadProtect", hadProtect);
        args.putString("buttonText", buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_sms_verify, container, false);
        final String phone = getArguments().getString("phone");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(getString(
                getArguments().getBoolean("hadProtect") ? R.string.epaysdk_sms_sent_protect : R.string.epaysdk_sms_sent, phone));
        final EditText codeEdit = view.findViewById(R.id.et_code);
        Button confirm = view.findViewById(R.id.btn_next);
        if (!TextUtils.isEmpty(getArguments().getString("buttonText"))) {
            confirm.setText(getArguments().getString("buttonText"));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JsonBuilder().build();
                LogicUtil.jsonPut(params, "phoneNo", phone);
                LogicUtil.jsonPut(params, "authCode", codeEdit.getText().toString());
                HttpClient.startRequest("verify_phone_auth_code.htm", params, false, getActivity(), new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity activity, Object result) {
                        dismissAllowingStateLoss();
                        ((ConfirmIDActivity) activity).realNameActivate();
                    }
                });
            }
        });
        view.findViewById(R.id.tv_no_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoSmsFragment.getInstance(NoSmsFragment.TYPE_NEW_PHONE_NUM, phone).show(getParentFragmentManager(), "noSms");
            }
        });
        return view;
    }
}
