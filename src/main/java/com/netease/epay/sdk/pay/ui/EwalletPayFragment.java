package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RSA;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.pay.R;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * The pay password of an e-wallet payment, sent encrypted with the server's public key; an
 * e-wallet not yet verified is verified by the same password.
 */
public class EwalletPayFragment extends PayBaseFragment implements IFullScreenDialogFragment {
    private GridPasswordView passwordView;

    public static EwalletPayFragment newInstance(String publicKey, boolean needVerify) {
        EwalletPayFragment fragment = new EwalletPayFragment();
        Bundle args = new Bundle();
        args.putString("publicKey", publicKey);
        args.putBoolean("needVerify", needVerify);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_payshorty, container, false);
        viewState = 1;
        initView(view);
        view.findViewById(R.id.tvForgetPwd).setVisibility(View.GONE);
        passwordView = view.findViewById(R.id.et_payshorty_pwd);
        passwordView.setOnPasswordChangedListener(new EpaySdkPasswordChangedListener() {
            @Override
            public void onPwdChanged(boolean isComplete, String psw) {
                if (isComplete) {
                    submit(psw);
                }
            }
        });
        return view;
    }

    private void submit(String pwd) {
        JSONObject challenge = new JSONObject();
        try {
            LogicUtil.jsonPut(challenge, "challengeType", "ewalletpwd");
            LogicUtil.jsonPut(challenge, "payPwd", RSA.encode(getArguments().getString("publicKey"), pwd.getBytes(Charset.forName("UTF-8"))));
            LogicUtil.jsonPut(challenge, "needVerify", getArguments().getBoolean("needVerify"));
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "出错了");
            return;
        }
        submitShortPwdChallenge(challenge);
    }

    @Override
    public void clearPassword(Boolean show) {
        passwordView.clearPassword();
    }
}
