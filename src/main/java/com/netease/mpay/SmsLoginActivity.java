/*
 * Drives verification-code login for a MobileRegisterRequest through the paged
 * RegistrationLoginView. onCreate creates the view from the request's preferred account and
 * response. View events then come back through the callback below. onAgreeAccept asks
 * VerifyCodeTask to send a code of the chosen type. onSubmitValue logs in with
 * CredentialLoginTask, and a successful login goes to launchCallbackFlow.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.MobileRegisterRequest;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.CredentialLoginTask;
import com.netease.mpay.login2.VerifyCodeTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.RegistrationLoginView;
import com.netease.mpay.view.login2.MobileSmsLoginView;
import com.netease.mpay.widget.CaptchaDialogs;

public class SmsLoginActivity extends AccountActionHandler {
    /**
     * Assigned in onCreate. onPageSelected and the login failure path use it.
     */
    private RegistrationLoginView captchaView;
    /**
     * Every method casts request to MobileRegisterRequest.
     */
    private RegistrationLoginView.LoginViewCallback callback = new RegistrationLoginView.LoginViewCallback() {

        @Override
        public void onServiceRuleClick() {
            // response must already be set on the request; a null response would throw here.
            openLink(((MobileRegisterRequest) request).response.regAgreement);
        }

        @Override
        public void onPageSelected(int page) {
            // The view reports the page change, and this method tells the view to display that
            // page.
            captchaView.showPage(page);
        }

        @Override
        public void onAgreeAccept(final int codeType, final MobileSmsLoginView.SendCallback sendCallback) {
            // codeType is passed to the task and also picks the success message. When codeType is
            // 2 the vvc message is shown; any other value shows the SMS message.
            new VerifyCodeTask(activity,
                    ((MobileRegisterRequest) request).getGameId(),
                    ((MobileRegisterRequest) request).getUserType(),
                    ((MobileRegisterRequest) request).preferAccount,
                    codeType, new VerifyCodeTask.VerifyCodeCallback() {
                @Override
                public void onFailure(String message) {
                    ((MobileRegisterRequest) request).showResult(activity, new CloseResult());
                    toast(message);
                }

                @Override
                public void onFailureWithCode(String message, final ServerException.CaptchaInfo info) {
                    // With captcha info, a dialog asks the user to send smsContent to smsReceiver.
                    // Without it, only the message is shown.
                    if (info != null) {
                        Resources resources = activity.getResources();
                        final String warning = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template), info.smsContent, info.smsReceiver);
                        getToastWidget().showDialog(warning, resources.getString(R.string.netease_mpay__login_send_captcha),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        CaptchaDialogs.sendSms(activity, info.smsContent, info.smsReceiver);
                                    }
                                }, resources.getString(R.string.netease_mpay__cancel), null, true);
                    } else {
                        toast(message);
                    }
                    // sendCallback may be null, so it is checked before the countdown is ended or
                    // started.
                    if (sendCallback != null) {
                        sendCallback.onCountdownEnd();
                    }
                }

                @Override
                public void onSuccess() {
                    toast(activity.getString(2 == codeType ? R.string.netease_mpay__vvc_send_success : R.string.netease_mpay__sms_send_success));
                    if (sendCallback != null) {
                        sendCallback.onCountdownStart();
                    }
                }
            }).start();
        }

        @Override
        public void onSubmitValue(final int page, String input) {
            // An empty input is rejected on the device, and no task is started.
            if (TextUtils.isEmpty(input)) {
                toast(activity.getString(R.string.netease_mpay__login_input_captcha));
            } else {
                new CredentialLoginTask(activity,
                        ((MobileRegisterRequest) request).getGameId(),
                        ((MobileRegisterRequest) request).getUserType(),
                        ((MobileRegisterRequest) request).toLoginOptions(),
                        ((MobileRegisterRequest) request).preferAccount,
                        input, new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onSuccess(String message, UserInfoResponse userInfoResponse) {
                        launchCallbackFlow(message, userInfoResponse);
                    }

                    @Override
                    public void onFailure(ResponseCallback.ApiError error, final String message) {
                        toast(message);
                        // After a failed login, the page that was submitted is hidden.
                        captchaView.hidePage(page);
                    }
                }).start();
            }
        }

        @Override
        public void onError(String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            // onBackClick navigates back, and onCloseClick redraws the login page; neither resends a
            // code.
            goBack();
        }

        @Override
        public void onCloseClick() {
            showLoginPage();
        }
    };

    public SmsLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * parseIntent goes through this method, so a subclass can change how the request is built.
     */
    protected MobileRegisterRequest createLoginModel(Intent intent) {
        return new MobileRegisterRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createLoginModel(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request is set up by super.onCreate, so the view must be created after it.
        captchaView = new RegistrationLoginView(activity,
                new RegistrationLoginView.LoginParams(((MobileRegisterRequest) request).preferAccount, ((MobileRegisterRequest) request).response), callback);
        captchaView.show();
    }
}
