/*
 * Screen for binding a new phone number to the account with an SMS verification code. initViews
 * binds the input views and also loads the default country code, which the user may change through
 * a country picker whose result comes back in onActivityResult. Tapping get-code asks
 * BindPhoneController for a code; tapping confirm submits the code and shows the loading dialog.
 * Both replies arrive as BindPhoneEvent on the main thread through EventBus, registered in
 * onViewCreated and removed in onDestroy. A successful code reply starts the resend countdown in
 * the base class, which ticks through onMessage until the shared deadline passes.
 */
package com.netease.ccgroomsdk.activity.bindphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.SoftKeyboardObserver;
import com.netease.cc.utils.TimeUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.OooO0OO.bindphone.BindPhoneController;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccgroomsdk.activity.city.CTCodeModel;
import com.netease.ccgroomsdk.activity.city.SelectCTCodeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindNewPhoneFragment extends BaseBindPhoneFragment implements CustomLoginInputView.ContentChangeListener {

    private String phoneNumber;
    /**
     * Country dialling code sent with both requests; starts as 86 and is replaced by the stored
     * default or the picker's choice.
     */
    private String countryCode = "86";

    CustomLoginInputView phoneInput;
    CustomLoginInputView validateCodeInput;
    TextView getCodeButton;
    TextView confirmButton;
    /**
     * Only picks which success toast is shown after binding.
     */
    public boolean isChangingPhone;
    TextView areaNameView;
    TextView ctCodeView;
    LinearLayout ctCodeLayout;

    /**
     * Routes taps by view id; the get-code button is disabled at once so repeated taps send no
     * further requests until resetCountdown or the countdown re-enables it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int rid = v.getId();
            if (rid == R.id.ccgroomsdk__txt_confirm) {
                onConfirm();
            } else if (rid == R.id.ccgroomsdk__txt_get_validate_code) {
                BindNewPhoneFragment.this.requestSmsCode();
                getCodeButton.setEnabled(false);
            } else if (rid == R.id.ccgroomsdk__tv_send_msg) {
                openSmsApp(smsPhone,smsWord);
            }
        }
    };

    /**
     * Positive seconds keep the button disabled and show the remaining wait, as a formatted
     * duration in phone mode or as plain seconds otherwise. Zero or less re-enables it with the
     * resend text. A null button means the view was never bound, so the call is ignored.
     */
    private void updateCountdown(int leftSeconds) {
        if (getCodeButton == null) {
            return;
        }
        if (leftSeconds > 0) {
            getCodeButton.setEnabled(false);
            String tips;
            if (getByPhone) {
                String time = TimeUtils.formatDuration(leftSeconds);
                tips = AppResHelper.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline_minute,time);
            } else {
                tips = AppResHelper.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline, leftSeconds);
            }
            getCodeButton.setText(tips);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_resend));
        }
    }

    private void requestSmsCode() {
        BindPhoneController.getInstance().fetchVerifyCode(countryCode, phoneNumber);
    }

    /**
     * Removes pending tick messages so no old countdown overwrites the button, then re-enables it
     * with the resend text.
     */
    private void resetCountdown() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_resend));
        }
    }

    private void submitBindPhone() {
        String smsCode = validateCodeInput.getText();
        BindPhoneController.getInstance().requestBindPhone(countryCode, smsCode, phoneNumber);
    }

    private void onConfirm() {
        // Only a four-character code is submitted; the loading dialog stays up until a code 27
        // event dismisses it.
        if (isValidCode(validateCodeInput.getText())) {
            submitBindPhone();
            showLoading();
        } else {
            showToast(R.string.ccgroomsdk__tip_login_sms_input_sms_code);
        }
    }

    @Override
    public void onContentChanged() {
        // Ignored until the views exist. The confirm button follows phone validity alone; the code
        // is checked on tap.
        if (phoneInput == null) {
            return;
        }
        phoneNumber = phoneInput.getText();
        if (isValidPhone(phoneNumber)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker started from the country layout. The phone is
        // re-validated because the rule depends on the country code.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            countryCode = data.getStringExtra("area_code");
            ctCodeView.setText("+" + countryCode);
            areaNameView.setText(data.getStringExtra("area_name"));
            onContentChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ccgroomsdk__fragment_bind_new_phone, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {

        // 26: verify code request, 27: bind phone request
        if (event.code == 26) {
            // Here and in the bind branch, a local failure uses error -1 and a reply without data
            // uses -2 for the message lookup.
            if (event.fromLocal) {
                resetCountdown();
                String errorMsg = BindPhoneController.getVerifyCodeErrorMessage(-1);
                showToastText(errorMsg);
            } else {
                // Any earlier countdown is cleared first; results 0, 7 and 8 then go to
                // handleSmsResult, which may start a new one, and every other result shows the
                // controller's message.
                resetCountdown();
                if (event.hasData()) {
                    if (event.result == 0
                            || event.result == 7 || event.result == 8) {
                        handleSmsResult(event);
                    } else {
                        resetCountdown();
                        String errorMsg = BindPhoneController.getVerifyCodeErrorMessage(event.result);
                        showToastText(errorMsg);
                    }
                } else {
                    String errorMsg = BindPhoneController.getVerifyCodeErrorMessage(-2);
                    showToastText(errorMsg);
                }
            }
        } else if (event.code == 27) {
            if (event.fromLocal) {
                dismissLoading();
                String errorMsg = BindPhoneController.getBindErrorMessage(-1);
                showToastText(errorMsg);
            } else {
                dismissLoading();
                if (event.hasData()) {
                    // On success the bound number is taken from the event's mobile extra.
                    if (event.result == 0) {
                        String mobile = (String) event.getExtra("mobile");
                        onBindSuccess(mobile);
                    } else {
                        String errorMsg = BindPhoneController.getBindErrorMessage(event.result);
                        showToastText(errorMsg);
                    }
                } else {
                    String errorMsg = BindPhoneController.getBindErrorMessage(-2);
                    showToastText(errorMsg);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The phone field must already be bound when the fragment is hidden.
            SoftKeyboardObserver.hideKeyboard(phoneInput.getEditText());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onMessage(Message msg) {
        // Each tick recomputes the wait from the wall clock rather than counting ticks, and
        // re-posts every 500 ms while time remains. For example, deadline 1060 at second 1000
        // leaves 60 seconds, and at 1060 the result 0 re-enables the button and stops the loop.
        if (msg.what == 1) {
            int now = (int) (System.currentTimeMillis() / 1000);
            int leftSeconds = BaseBindPhoneFragment.smsDeadline - now;

            updateCountdown(leftSeconds);

            // Keep ticking until the countdown runs out
            if (leftSeconds > 0) {
                this.handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }



    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        phoneInput = (CustomLoginInputView) rootView.findViewById(R.id.ccgroomsdk__input_phone_num);
        validateCodeInput = (CustomLoginInputView) rootView.findViewById(R.id.ccgroomsdk__input_validate_code);
        getCodeButton = (TextView) rootView.findViewById(R.id.ccgroomsdk__txt_get_validate_code);
        confirmButton = (TextView) rootView.findViewById(R.id.ccgroomsdk__txt_confirm);
        areaNameView = rootView.findViewById(R.id.ccgroomsdk__tv_ct_area);
        ctCodeView = rootView.findViewById(R.id.ccgroomsdk__tv_ct_code);
        ctCodeLayout = rootView.findViewById(R.id.ccgroomsdk__layout_ct_code_entrance);
        confirmButton.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.ccgroomsdk__tv_send_msg).setOnClickListener(clickListener);
        // Content changes re-run onContentChanged to enable or disable confirm.
        phoneInput.setCustomInputContentChangeListener(this);

        // The keyboard's done action on the code field acts like tapping confirm.
        validateCodeInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onConfirm();
                    return true;
                }
                return false;
            }
        });
        // Sets the confirm button's starting state from whatever the phone field holds.
        onContentChanged();

        String areaName = AppResHelper.getString(R.string.ccgroomsdk__txt_china);
        // A missing stored default keeps 86 and the localized China name; a stored model with an
        // empty number or name falls back to the same values field by field.
        CTCodeModel defaultCtCodeModel = JsonModel.parseObject(AppSettings.getDefaultCtCode(),CTCodeModel.class);
        if(defaultCtCodeModel!=null) {
            countryCode = TextUtils.isEmpty(defaultCtCodeModel.num)?"86":defaultCtCodeModel.num;
            areaName = TextUtils.isEmpty(defaultCtCodeModel.cnm)?AppResHelper.getString(R.string.ccgroomsdk__txt_china):defaultCtCodeModel.cnm;
        }
        areaNameView.setText(areaName);
        ctCodeView.setText("+" + countryCode);
        ctCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()==null){
                    return;
                }
                Intent intent = new Intent(getActivity(), SelectCTCodeActivity.class);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

    }

    private void onBindSuccess(String mobile) {
        // Records the binding in the user preferences before toasting and closing the host
        // activity.
        UserPrefs.setPrivacyPolicyAgreed(true);
        UserPrefs.setBindPhone(mobile);
        UserPrefs.setRealBindPhone(true);
        if (isChangingPhone) {
            showToast(R.string.ccgroomsdk__tip_bind_phone_change_success_toast);
        } else {
            showToast(R.string.ccgroomsdk__tip_bind_phone_bind_success_toast);
        }

        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    /**
     * Null or empty is rejected. With country code 86 exactly 11 characters are required, while
     * any other code accepts any non-empty text, so a 7-character number passes only outside 86.
     */
    protected boolean isValidPhone(String phone) {
        if (StringUtils.isEmptyOrNull(phone)) {
            return false;
        } else {
            // Numbers outside mainland China only need to be non-empty
            boolean canBypass = false;
            if (!TextUtils.equals(countryCode, "86")) {
                if (phone.length() > 0) {
                    canBypass = true;
                }
            }
            return phone.length() == 11 || canBypass;
        }
    }
}
