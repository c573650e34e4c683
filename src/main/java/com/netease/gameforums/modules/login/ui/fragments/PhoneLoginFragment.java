/*
 * Runs the phone login page, which switches between the two modes kept in loginMode: 16 for phone
 * plus password and 17 for phone plus code. Setup builds the agreement checkbox text, hooks one
 * text watcher to the phone, password and code inputs, and enters mode 16. Each text change and
 * each checkbox toggle runs doCheck, which enables the login button, and in mode 17 the get-code
 * link, from the current mode's rules. The mode link swaps which input is visible and clears the
 * hidden one, and the get-code link starts a 60-second countdown.
 */
package com.netease.gameforums.modules.login.ui.fragments;

import app.common.core.res.values.ids.ColorIds;
import app.common.core.res.values.ids.LayoutIds;
import app.common.core.res.values.ids.StringIds;
import util.CountDownHelper;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.PhoneUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

public class PhoneLoginFragment extends NEBaseAppFragment {

    @BindView(2029)
    EditText edPhone;
    @BindView(2324)
    TextView tvPhonePrefix;
    @BindView(2028)
    EditText edPass;
    @BindView(2031)
    EditText edVertify;
    @BindView(2342)
    TextView tvVertifyCode;
    @BindView(2113)
    LinearLayout layoutVertify;
    @BindView(2320)
    TextView tvLoginWithVertify;
    @BindView(1977)
    NEButton btnLogin;
    @BindView(2325)
    TextView tvProblem;
    @BindView(1989)
    AppCompatCheckBox checkAgreement;
    /**
     * Created on the first get-code tap and kept, so later taps call start on this same timer.
     */
    private CountDownTimer countDownTimer;
    private int loginMode = -1;// no mode yet, so the first setLoginMode() call always applies

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_login_phone;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.login_fragment_title_phone);
    }

    @Override
    protected void initView(View view) {
        // init checking agreements
        SpanUtil.StyledSpanBuilder spanBuilder = SpanUtil.fromRes(StringIds.login_agreement_all).startRes(StringIds.login_agreement_user);
        spanBuilder.setTextColorRes(ColorIds.common_red);
        spanBuilder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toast(StringUtil.getString(StringIds.login_agreement_user));
            }
        });
        spanBuilder = spanBuilder.appendRes(StringIds.login_agreement_privacy);
        spanBuilder.setTextColorRes(ColorIds.common_red);
        spanBuilder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toast(StringUtil.getString(StringIds.login_agreement_privacy));
            }
        });
        spanBuilder.applyTo(checkAgreement);

        // watch text change for checking
        ViewUtil.addTextWatchers(new TextWatcherAdapter() {
                                     @Override
                                     public void afterTextChanged(Editable s) {
                                         doCheck();
                                     }
                                 }, edPhone, edPass, edVertify

        );
        setLoginMode(16);
    }

    /**
     * Bound to the agreement checkbox and, through the watcher, to text changes, so the button
     * state follows every input the rules read. Any loginMode other than 16 or 17 changes nothing.
     */
    @OnCheckedChanged(1989)
    void doCheck() {
        String phone = edPhone.getText().toString();
        switch (loginMode) {
            case 16:// password login: check login rules
                String pass = edPass.getText().toString();
                // Example: a valid phone, the password "abc" and an unchecked box give
                // !(false||false||false||true) = false, so the button stays disabled; checking the
                // box turns it on.
                btnLogin.setEnabled(!(TextUtils.isEmpty(phone) || !PhoneUtil.isPhoneNumber(phone)
                        || TextUtils.isEmpty(pass)
                        || !checkAgreement.isChecked()));
                break;
            case 17:// verification code login: check vertify rules
                String vertify = edVertify.getText().toString();
                // The get-code link depends only on the phone number, not on the agreement, so a
                // code can be requested before agreeing.
                boolean vertifyEnabled = !TextUtils.isEmpty(phone) && PhoneUtil.isPhoneNumber(phone);
                tvVertifyCode.setEnabled(vertifyEnabled);
                tvVertifyCode.setAlpha(vertifyEnabled ? 1f : 0.3f);
                btnLogin.setEnabled(vertifyEnabled && !TextUtils.isEmpty(vertify) && checkAgreement.isChecked());
                break;
        }
    }

    @OnClick(2342)
    void getVertifyCode() {
        if (null == countDownTimer) {
            // Counts 60 000 ms in 1 000 ms steps. onTick shows whole seconds left, and the
            // division truncates: 59 400 ms remaining displays 59.
            countDownTimer = CountDownHelper.createCountDownTimer(this, 60 * 1000L, 1 * 1000L, new CountDownHelper.TickCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    int remainSeconds = (int) (millisUntilFinished / 1000);
                    // Disabled again on every tick while the countdown runs.
                    tvVertifyCode.setEnabled(false);
                    tvVertifyCode.setText(StringUtil.getString(StringIds.common_count_down, remainSeconds));
                }

                @Override
                public void onFinish() {
                    // On finish the link is enabled and relabelled without rechecking the phone
                    // number.
                    tvVertifyCode.setEnabled(true);
                    tvVertifyCode.setText(StringUtil.getString(StringIds.login_get_vertify_code));
                }
            });
        }
        countDownTimer.start();
    }

    @OnClick(1977)
    void login() {
        // Reached only when btnLogin is enabled, that is once doCheck's rules for the current mode
        // pass. None of the inputs are passed to the manager.
        LoginManager.INSTANCE.login(null);
        finishActivity();
    }

    @OnClick(2320)
    void toggleMode() {
        // Any mode other than 16 maps to 16, so the toggle alternates between 16 and 17.
        int nextMode = loginMode == 16 ? 17 : 16;
        setLoginMode(nextMode);
    }

    private void setLoginMode(int mode) {
        // Re-entering the current mode returns early, which leaves both inputs' text as it was.
        if (mode == loginMode) {
            return;
        }
        // Stored before the views change, so the watcher fired by the setText(null) calls below
        // runs doCheck under the new mode.
        loginMode = mode;
        switch (mode) {
            case 16:
                ViewUtil.setVisibilityAll(View.VISIBLE, edPass);
                ViewUtil.setVisibilityAll(View.GONE, layoutVertify);
                tvLoginWithVertify.setText(StringUtil.getString(StringIds.login_with_vertify));
                // Clearing the now-hidden code input fires the shared watcher, so doCheck
                // re-evaluates under password rules.
                edVertify.setText(null);
                break;
            case 17:
                ViewUtil.setVisibilityAll(View.VISIBLE, layoutVertify);
                ViewUtil.setVisibilityAll(View.GONE, edPass);
                tvLoginWithVertify.setText(StringUtil.getString(StringIds.login_with_pass));
                // The password is discarded on entering code mode, so going back to password mode
                // needs it typed again.
                edPass.setText(null);
                break;
        }
    }
}
