package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.password.PlainPwdCallback;

import org.json.JSONObject;

/**
 * Asks for the account's login password, for an account that has no short pay password yet.
 */
public class PwdInputView extends PayBaseFragment implements IFullScreenDialogFragment {

    public interface Listener {
        void onPwdInput(String pwd);
    }

    private EditText pwdEdit;
    private Listener listener;

    public static PwdInputView newInstance() {
        return new PwdInputView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_pwd_input, container, false);
        viewState = 1;
        initView(view);
        pwdEdit = view.findViewById(R.id.et_pwd);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        listener = new PlainPwdCallback(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm && pwdEdit.length() > 0) {
            listener.onPwdInput(pwdEdit.getText().toString());
        }
    }

    public void submitPwdChallenge(JSONObject challenge) {
        submitShortPwdChallenge(challenge);
    }

    @Override
    public void clearPassword(Boolean show) {
        pwdEdit.setText("");
    }
}
