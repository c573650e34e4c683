/*
 * Collects the user's name, ID number and phone to confirm identity, runs a chain of server
 * requests, and reports the outcome to the controller registered as "confirmID". The next button's
 * listener checks the three fields. It then either activates the real name directly, when a valid
 * risk SMS is already held, or sends a phone auth code and hands over to SmsVerifyFragment.
 * realNameActivate encrypts name and ID number, posts real_name_activate.htm, and on success posts
 * set_short_pay_pwd.htm. Both outcomes of that last request, and a manual back, end in
 * dispatchEvent, which passes a BaseEvent to the controller.
 */
package com.netease.epay.sdk.acid.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AES;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.TipsView;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmIDActivity extends SdkActivity {

    private ContentWithSpaceEditText phoneEdit, identityEdit;
    private EditText nameEdit;
    private Button nextButton;
    /**
     * Filled from intent extras in onCreateSdkActivity; shortPayPwd is sent unchanged to
     * set_short_pay_pwd.htm, and serverUrl is the page opened from the agreement text.
     */
    private String phone, serverUrl, shortPayPwd;
    private TextView agreementView;
    private CheckBox agreeCheckBox;

    /**
     * Read from the ConfirmIdController singleton: uuid goes into the activation request, and
     * nextButtonText is forwarded to SmsVerifyFragment.
     */
    private String uuid, nextButtonText;
    /**
     * hasValidRiskSms decides whether clicking next skips the SMS step; hadProtect is only
     * forwarded to SmsVerifyFragment.
     */
    private boolean hadProtect, hasValidRiskSms;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == agreementView) {
                JumpUtil.gotoServePact(ConfirmIDActivity.this, "示例支付服务协议", serverUrl, true);
            } else if (v == nextButton) {
                // Checks run in the order name, ID, phone and stop at the first empty field, so
                // each click shows one toast at most. ID and phone are measured with spaces
                // stripped, so a value of only spaces counts as empty; the name is not stripped.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请填写本人姓名");
                    return;
                }
                if (TextUtils.isEmpty(identityEdit.getTextWithoutSpace())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getTextWithoutSpace())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请输入手机号");
                    return;
                }
                DATrackUtil.trackEventWithBizType("nextButtonClicked", "threeFactor", "threeFactorCertificate", CoreData.biz.getEpayNetReqVal(false));


                // With a valid risk SMS already held, activation runs at once; otherwise a code is
                // sent to the entered phone and the SMS fragment continues the flow, so
                // realNameActivate is not called on that path here.
                if (hasValidRiskSms) {
                    realNameActivate();
                } else {
                    JSONObject jsonObject = new JsonBuilder().build();
                    LogicUtil.jsonPut(jsonObject, "phoneNo", phoneEdit.getTextWithoutSpace());
                    HttpClient.startRequest("send_phone_auth_code.htm", jsonObject, false, ConfirmIDActivity.this, new NetCallback<Object>() {
                        @Override
                        public void success(FragmentActivity activity, Object data) {
                            // The fragment gets the phone as read when the callback runs, together
                            // with hadProtect and nextButtonText.
                            LogicUtil.showFragmentInActivity(SmsVerifyFragment.newInstance(phoneEdit.getTextWithoutSpace(), hadProtect, nextButtonText), ConfirmIDActivity.this);
                        }
                    });
                }
            }
        }
    };


    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_conf_id);
        // android.R.id.content is the window's content root; the null check guards only the
        // branded background, and layout binding continues either way.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundDrawable(getResources().getDrawable(R.drawable.epaysdk_actv_bg_white_withlogo));
        }
        nameEdit = findViewById(R.id.etName);
        identityEdit = findViewById(R.id.etIdentity);
        phoneEdit = findViewById(R.id.etPhone);
        nextButton = findViewById(R.id.btnNext);
        agreementView = findViewById(R.id.tvAgreement);
        agreeCheckBox = findViewById(R.id.cb_addcard_agree_pact);
        agreementView.setOnClickListener(clickListener);
        identityEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nextButton.setOnClickListener(clickListener);

        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            serverUrl = getIntent().getStringExtra("server_url");
            shortPayPwd = getIntent().getStringExtra("dwspDecode");
            hadProtect = getIntent().getBooleanExtra("hadProtect", false);
            hasValidRiskSms = getIntent().getBooleanExtra("hasValidRiskSms", false);
        }

        // A phone supplied by the caller is shown and locked, so the auth code and activation use
        // that number; the tip text below switches between the locked and empty cases.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
        }
        TipsView tip = findViewById(R.id.ivTips);
        if (TextUtils.isEmpty(phone)) {
            tip.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_nop));
        } else {
            tip.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_hasp));
        }

        // The next button follows the agreement checkbox. setChecked below calls this listener
        // only when the state actually changes, so if the checkbox already matches
        // BaseData.autoChooseAgreement the button keeps its layout state.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });

        agreeCheckBox.setChecked(BaseData.autoChooseAgreement);

        // Custom button text is applied only on the direct activation path; on the SMS path it is
        // passed to the fragment instead.
        if (ConfirmIdController.getInstance() != null) {
            uuid = ConfirmIdController.getInstance().getUuid();
            nextButtonText = ConfirmIdController.getInstance().getButtonText();
            if (!TextUtils.isEmpty(nextButtonText)) {
                if (hasValidRiskSms) {
                    nextButton.setText(nextButtonText);
                }
            }
        }

        DATrackUtil.trackEventWithBizType("enter", "threeFactor", "threeFactorCertificate", CoreData.biz.getEpayNetReqVal(false));
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * Builds a request with the biz type, a nested activateInfo holding name and ID number, and
     * the uuid. The key comes from DigestUtil.getAesKey for the top bus; each value is
     * AES-encoded, then Base64-encoded. A JSONException is only printed, and the request is still
     * sent with whatever fields were added before it.
     */
    protected void realNameActivate() {
        JSONObject jsonObject = new JsonBuilder().addBizType().build();
        JSONObject jsonObject_activateInfo = new JSONObject();
        try {

            String key = DigestUtil.getAesKey(ControllerRouter.getTopBus());

            jsonObject_activateInfo.put("realNameEncrypt", SdkBase64.encode(AES.encode(nameEdit.getText().toString(), key)));
            jsonObject_activateInfo.put("identityNoEncrypt", SdkBase64.encode(AES.encode(identityEdit.getTextWithoutSpace(), key)));
            jsonObject.put("activateInfo", jsonObject_activateInfo);
            jsonObject.put("uuid", uuid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The short password is set only after activation succeeds; the success tracking event is
        // recorded right after the second request starts, not after it finishes.
        HttpClient.startRequest("real_name_activate.htm", jsonObject, false, this, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object data) {
                JSONObject jsonObject = new JsonBuilder().build();
                LogicUtil.jsonPut(jsonObject, "shortPayPwd", shortPayPwd);
                LogicUtil.jsonPut(jsonObject, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getTopBus()));
                HttpClient.startRequest("set_short_pay_pwd.htm", jsonObject, false, ConfirmIDActivity.this, new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity activity, Object data) {
                        // "000000" with an empty message tells the controller the flow is
                        // complete.
                        dispatchEvent(new BaseEvent("000000", "", activity));
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse bean) {
                        super.onUnhandledFail(activity, bean);
                        // a failure here is still reported as success
                        dispatchEvent(new BaseEvent("000000", "", activity));
                    }
                });
                DATrackUtil.trackOperationEvent("threeFactorResult", "threeFactor", "threeFactorCertificate", "success", null);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse bean) {
                DATrackUtil.trackOperationEvent("threeFactorResult", "threeFactor", "threeFactorCertificate", "fail", bean != null ? bean.retdesc : null);
                return super.parseFailureBySelf(bean);
            }
        });
    }

    /**
     * Looks the controller up under "confirmID"; if none is registered, the event is dropped.
     */
    private void dispatchEvent(BaseEvent event) {
        ConfirmIdController controller = (ConfirmIdController) ControllerRouter.getController("confirmID");
        if (controller != null) {
            controller.deal(event);
        }
    }

    /**
     * The back press is tracked, the default back runs, and then a "-100" event reports the user's
     * exit to the controller.
     */
    @Override
    public void back(View view) {
        DATrackUtil.trackEventWithBizType("backButtonClicked", "threeFactor", "threeFactorCertificate", CoreData.biz.getEpayNetReqVal(false));
        super.back(view);
        dispatchEvent(new BaseEvent("-100", "用户手动退出该业务", this));
    }
}
