/*
 * Lets a user who already has a bound phone confirm it with a verification code before the binding
 * changes. It shows the masked bound number, requests a code, submits the typed code and reports
 * success through BindCallback. Clicks and the keyboard Done action call BindPhoneController, and
 * its replies come back as BindPhoneEvent posts on the main thread. A countdown on the get-code
 * button runs through the inherited handler, which re-posts message 1 until the inherited
 * smsDeadline passes. Replies reach the fragment only while it is registered on the event bus,
 * from onViewCreated until onDestroy.
 */
package com.netease.ccgroomsdk.activity.bindphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.DialogActions;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.PhoneUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.TimeUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.OooO0OO.bindphone.BindPhoneController;
import com.netease.ccgroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccgroomsdk.activity.bindphone.prompt.BindPhonePrompt;
import com.netease.ccgroomsdk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBindPhoneFragment extends BaseBindPhoneFragment {

    /**
     * Shared by all four clickable views wired in initViews. Dispatch is by view id, so a view
     * given this listener without a matching branch does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ccgroomsdk__txt_get_validate_code) {
                BindPhoneController.getInstance().requestVerifyInfo();
                // Disabled at once so repeated taps cannot send several requests. resetCountdown
                // enables it again when the reply with code 41 arrives, whether that reply failed
                // or not.
                getCodeButton.setEnabled(false);
            } else if (id == R.id.ccgroomsdk__txt_validate) {
                submitCode();
            } else if (id == R.id.ccgroomsdk__tv_send_msg) {
                openSmsApp(smsPhone, smsWord);
            } else if (id == R.id.ccgroomsdk__txt_number_not_used) {
                showNotUsedDialog();
            }
        }
    };

    /**
     * Gets onSuccess only for a bind reply with result 0. While this is null, a successful bind
     * still dismisses the loading view but notifies nobody.
     */
    private BindCallback callback;
    CustomLoginInputView inputView;
    TextView validateButton;
    TextView getCodeButton;
    TextView bindPhoneText;

    public void setCallback(BindCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events can still arrive after onDestroyView, until onDestroy unregisters, so handlers
        // may run after the views are gone.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_change_bind_phone, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        bindPhoneText = view.findViewById(R.id.ccgroomsdk__txt_bind_phone);
        inputView = view.findViewById(R.id.ccgroomsdk__input_validate_code);
        getCodeButton = view.findViewById(R.id.ccgroomsdk__txt_get_validate_code);
        validateButton = view.findViewById(R.id.ccgroomsdk__txt_validate);

        getCodeButton.setOnClickListener(clickListener);
        validateButton.setOnClickListener(clickListener);
        view.findViewById(R.id.ccgroomsdk__tv_send_msg).setOnClickListener(clickListener);
        view.findViewById(R.id.ccgroomsdk__txt_number_not_used).setOnClickListener(clickListener);

        // The number is read from stored preferences and masked before display. submitCode reads
        // the same preference again instead of keeping it in a field.
        String bindPhone = UserPrefs.getBindPhone();
        bindPhoneText.setText(AppResHelper.getString(R.string.ccgroomsdk__tip_bind_phone_has_bind_phone_no, StringUtils.maskPhoneNumber(bindPhone)));

        // Re-checks the validate button on every edit, so it stays enabled only while the typed
        // text passes isValidCode.
        inputView.setCustomInputContentChangeListener(new CustomLoginInputView.ContentChangeListener() {
            @Override
            public void onContentChanged() {
                refreshValidateButton();
            }
        });
        inputView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true for Done consumes the action and stops the keyboard's default
                // handling. Any other action returns false and gets the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 触发动作
                    submitCode();
                    return true;
                }
                return false;
            }
        });
        // 更新校验按钮状态
        refreshValidateButton();
    }

    /**
     * Delivered on the main thread, so the view updates below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {
        if (event.code == 41) {
            // 校验码发送完成
            if (event.failed) {
                // resetCountdown runs on both failure and success, so the get-code button is
                // usable again after every reply. -1 is passed in place of a server result when
                // the request failed outright.
                resetCountdown();
                showToastText(BindPhoneController.getVerifyCodeErrorMessage(-1));
            } else {
                // 激活发送按钮
                resetCountdown();
                // Only results 0, 7 and 8 that also carry data go to handleSmsResult. Any other
                // result, or one of these without data, is shown as an error text built from the
                // result.
                if ((event.result == 0 || event.result == 7 || event.result == 8) && event.hasData()) {
                    handleSmsResult(event);
                } else {
                    showToastText(BindPhoneController.getVerifyCodeErrorMessage(event.result));
                }
            }
        } else if (event.code == 42) {
            // 绑定完成
            if (event.failed) {
                // Loading is dismissed on every bind reply before branching, which pairs it with
                // showLoading in submitCode.
                dismissLoading();
                showToastText(BindPhoneController.getBindErrorMessage(-1));
            } else {
                dismissLoading();
                if (event.result == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    showToastText(BindPhoneController.getBindErrorMessage(event.result));
                }
            }
        }
    }

    /**
     * The enabled state mirrors isValidCode on the current text. It is also called at the end of
     * initViews, so the first state matches the text shown at start.
     */
    private void refreshValidateButton() {
        boolean validCode = isValidCode(inputView.getText());
        if (validCode) {
            validateButton.setEnabled(true);
        } else {
            validateButton.setEnabled(false);
        }
    }

    private void showNotUsedDialog() {
        // Skipped when the fragment is detached, because the dialog needs an Activity.
        if (getActivity() != null) {
            final EffectDialog dialog = new EffectDialog(getActivity());
            DialogActions.showTwoButtonDialog(dialog, null,
                    AppResHelper.getString(R.string.ccgroomsdk__tip_bind_phone_text_number_not_used_dialog_hint),
                    AppResHelper.getString(R.string.ccgroomsdk__txt_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    },
                    AppResHelper.getString(R.string.ccgroomsdk__txt_bind_phone_text_consult),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before dialling. Any exception while
                            // building or starting the dial intent, such as no app to handle it,
                            // is logged and shown as a call error.
                            dialog.dismiss();
                            try {
                                Intent dialIntent = PhoneUtils.getDialIntent("55501234");
                                getActivity().startActivity(dialIntent);
                            } catch (Exception e) {
                                Log.error("bindPhone", "callPhoneNumber error : " + e.toString(), false);
                                BindPhonePrompt.showCallPhoneError(getContext());
                            }
                        }
                    }, false);
            dialog.setNegativeTextColor();
            dialog.setMiddleTextColor();
        }
    }


    /**
     * Shared by the validate button and the keyboard Done action. The button is already disabled
     * for invalid input, so the toast branch mostly serves the keyboard path.
     */
    private void submitCode() {
        // 校验验证码
        if (isValidCode(inputView.getText())) {
            showLoading();
            String bindPhone = UserPrefs.getBindPhone();
            // The reply arrives later as a BindPhoneEvent with code 42, which dismisses the
            // loading view shown above.
            BindPhoneController.getInstance().verifyBindCode(inputView.getText(), bindPhone);
        } else {
            showToast(R.string.ccgroomsdk__tip_login_sms_input_sms_code);
        }
    }

    /**
     * Removing pending message 1 stops the countdown loop in onMessage. Without this, a tick
     * already in the queue could replace the resend text with a countdown again.
     */
    private void resetCountdown() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_resend));
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            // smsDeadline is compared in seconds, so the current millis are divided by 1000. For
            // example, smsDeadline 1000 at a current time of 940 s leaves 60 seconds, which is
            // shown, and another tick is posted in 500 ms.
            int deadline = smsDeadline - (int) (System.currentTimeMillis() / 1000L);
            updateCountdown(deadline);
            // The loop ends on the first tick with zero or fewer seconds left. That tick has
            // already restored the resend text in updateCountdown.
            if (deadline > 0) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    private void updateCountdown(int deadline) {
        if (getCodeButton == null) {
            return;
        }
        if (deadline > 0) {
            getCodeButton.setEnabled(false);

            // getByPhone picks the minute-style text built by TimeUtils.formatDuration. Otherwise
            // the raw seconds count is put into the string.
            if (getByPhone) {
                // 通过电话获得的倒计时为分钟
                String timeHint = TimeUtils.formatDuration(deadline);
                getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline_minute, timeHint));
            } else {
                getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline, deadline));
            }
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__tip_login_sms_login_resend));
        }
    }


    /**
     * Implemented by the host to learn that the bind succeeded. It has no failure method because
     * this fragment shows errors as toasts itself.
     */
    public interface BindCallback {
        void onSuccess();
    }
}
