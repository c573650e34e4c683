/*
 * Drives the mobile login screen, which offers a password page and an SMS-code page. onCreate
 * builds MobileLoginView from the SmsLoginRequest response, and the view reports user actions
 * through the callback below. The callback starts tasks that share the request's game id, user
 * type and preferred account. SecureActionTask sends the SMS code. AccountSelectTask logs in with
 * the code and may ask for an account to be chosen. PasswordLoginTask logs in with the password.
 * Each successful login goes to launchCallbackFlow.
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
import com.netease.mpay.intent.EmailGuideRequest;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.login2.AccountSelectTask;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.PasswordLoginTask;
import com.netease.mpay.login2.SecureActionTask;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.MobileLoginView;
import com.netease.mpay.view.login2.MobileSmsLoginView;
import com.netease.mpay.widget.CaptchaDialogs;

/**
 * 手机号登录模块入口
 * 承载用户手机号+密码、短信验证码登录的交互业务流程
 */
public class PasswordLoginActivity extends AccountActionHandler {
    /**
     * Created in onCreate. The callback methods call it, so it must exist before any view event
     * arrives.
     */
    private MobileLoginView loginView;

    /**
     * Receives every event from the view. Each method casts request to SmsLoginRequest, so it
     * depends on parseIntent having produced one.
     */
    private MobileLoginView.LoginViewCallback callback = new MobileLoginView.LoginViewCallback() {

        @Override
        public void onServiceRule() {
            openLinksPage(ServiceRuleType.WebLinkTarget.MOBILE_SERVICE_RULE);
        }

        @Override
        public void onAssist() {
            openAppealPage(2);
        }

        @Override
        public void onCloseClick() {
            showLoginPage();
        }

        @Override
        public void onError(String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onSwitchToSms() {
            loginView.showSmsPage();
        }

        @Override
        public void onPasswordLogin() {
            loginView.showPasswordPage();
        }

        @Override
        public void requestSms(final MobileSmsLoginView.SendCallback sendCallback) {
            // The UserIdTarget error path ends the whole flow with CloseResult. That is separate
            // from the send errors handled by the ActionListener below.
            new SecureActionTask(activity,
                    ((SmsLoginRequest) request).getGameId(),
                    ((SmsLoginRequest) request).getUserType(),
                    new SecureActionTask.UserIdTarget(((SmsLoginRequest) request).preferAccount) {
                        @Override
                        public void onError(String message) {
                            ((SmsLoginRequest) request).showResult(activity, new CloseResult());
                            toast(message);
                        }
                    }, true,
                    new SecureActionTask.ActionListener() {
                        @Override
                        public void onSuccess() {
                            toast(activity.getString(R.string.netease_mpay__sms_send_success));
                            // The countdown starts only after the server confirms the send.
                            sendCallback.onCountdownStart();
                        }

                        @Override
                        public void onError(String message, final ServerException.CaptchaInfo info) {
                            // When captcha info is present, the user is asked to send smsContent
                            // to smsReceiver from their own device. The dialog fills the template
                            // with these two values, in that order.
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
                            // The countdown ends on both error branches, so the send button can be
                            // used again.
                            sendCallback.onCountdownEnd();
                        }
                    }).start();
        }

        @Override
        public void onSmsLogin(String captchaValue) {
            // An empty code is rejected on the device, and no task is started.
            if (TextUtils.isEmpty(captchaValue)) {
                toast(activity.getString(R.string.netease_mpay__login_input_captcha));
            } else {
                new AccountSelectTask(activity,
                        ((SmsLoginRequest) request).getGameId(),
                        ((SmsLoginRequest) request).getUserType(),
                        ((SmsLoginRequest) request).toLoginOptions(),
                        ((SmsLoginRequest) request).preferAccount,
                        captchaValue,
                        new AccountSelectTask.AccountSelectCallback() {
                            @Override
                            public void onSuccess(String channelId, UserInfoResponse userInfoResponse) {
                                // On this path the task's channelId is passed as the first
                                // argument to launchCallbackFlow.
                                launchCallbackFlow(channelId, userInfoResponse);
                            }

                            @Override
                            public void onSelectionRequired(ItemListResponse response) {
                                ActivityNavigator.launch(activity,
                                        ActivityNavigator.Target.MobileRelatedLoginActivity,
                                        new EmailGuideRequest((SmsLoginRequest) request, response.title, response.subtitle, response.items),
                                        null, Integer.valueOf(1));
                                loginView.resetInputs();
                            }

                            @Override
                            public void onFailure(ResponseCallback.ApiError error, String message) {
                                toast(message);
                                loginView.resetInputs();
                            }
                        }).start();
            }
        }

        @Override
        public void onLogin(String password) {
            // An empty password is rejected on the device, and no task is started.
            if (TextUtils.isEmpty(password)) {
                toast(activity.getString(R.string.netease_mpay__login_input_password));
            } else {
                new PasswordLoginTask(activity,
                        ((SmsLoginRequest) request).getGameId(),
                        ((SmsLoginRequest) request).getUserType(),
                        ((SmsLoginRequest) request).toLoginOptions(),
                        ((SmsLoginRequest) request).preferAccount,
                        password, new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onSuccess(String message, UserInfoResponse userInfoResponse) {
                        launchCallbackFlow(message, userInfoResponse);
                    }

                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        // ERR_FORCE_SMS_LOGIN switches to the SMS page before the server
                        // message is shown. Other errors only show the message.
                        if (ResponseCallback.ApiError.ERR_FORCE_SMS_LOGIN == error) {
                            loginView.showSmsPage();
                        }
                        toast(message);
                    }
                }).start();
            }
        }
    };

    public PasswordLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    protected SmsLoginRequest createLoginModel(Intent intent) {
        return new SmsLoginRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createLoginModel(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on request.response being set by super.onCreate. The title, hint,
        // preferred account and data are all taken from that response.
        loginView = new MobileLoginView(activity,
                new MobileLoginView.LoginParams(((SmsLoginRequest) request).response.required,
                        ((SmsLoginRequest) request).response.skippable,
                        ((SmsLoginRequest) request).preferAccount,
                        ((SmsLoginRequest) request).response.passed), callback);
        loginView.show();
    }
}
