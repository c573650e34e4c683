/*
 * Runs an SMS login for a URS account, with each view callback starting its own server task.
 * fetchMobile looks up the mobile numbers related to a username and passes back the single match.
 * sendSmsCode asks the server to send a code to that mobile, and when captcha info comes back it
 * offers a dialog that hands the SMS content to a send helper instead. loginWithSms completes the
 * login with the username, mobile and token. Success delivers a UserInfoResult through the
 * request, while failures show an error or a toast.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.ExtendedLoginTask;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.SecureActionTask;
import com.netease.mpay.login2.UrsLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.server.response.urslogin.UrsLoginResponse;
import com.netease.mpay.view.login.UrsSmsLoginView;
import com.netease.mpay.view.login2.EmailSmsLoginView;
import com.netease.mpay.widget.CaptchaDialogs;

/**
 * createRequest returns an AuthCallbackRequest through createParams, and every cast of request in
 * this class assumes that type.
 */
public class UrsLoginActivity extends AccountActionHandler {

    public UrsLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    protected AuthCallbackRequest createParams(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    protected BaseRequest2 createRequest(Intent intent) {
        return createParams(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hint text comes from the game's input template, filled with argument 1.
        UrsSmsLoginView view = new UrsSmsLoginView(activity, StringUtils.formatTemplate(activity, ((AuthCallbackRequest) request).getGameId(), R.string.netease_mpay__login_input_urs_template, 1), urlsListener);
        view.show();
    }

    private UrsSmsLoginView.UrsSmsLoginListener urlsListener = new UrsSmsLoginView.UrsSmsLoginListener() {

        @Override
        public void sendSmsCode(EmailRelatedMobile item, String ursToken, final EmailSmsLoginView.SmsSentCallback callback) {
            // The code goes to the chosen item's mobile, with the URS token as the credentials.
            SecureActionTask task = new SecureActionTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), new SecureActionTask.CredentialsTarget(item.mobile, ursToken), true, new SecureActionTask.ActionListener() {
                @Override
                public void onSuccess() {
                    toast(activity.getString(R.string.netease_mpay__sms_send_success));
                    // onSent runs only on success, so on any error the view is not told that a
                    // code went out.
                    callback.onSent();
                }

                @Override
                public void onError(String message, final ServerException.CaptchaInfo captchaInfo) {
                    // With captcha info, the server's SMS content and target number go into a
                    // confirmation dialog; without it, the plain message is toasted.
                    if (captchaInfo != null) {
                        Resources resources = activity.getResources();
                        // The template takes the SMS content first and the target number second.
                        String confirmMessage = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template), captchaInfo.smsContent, captchaInfo.targetNumber);
                        getToastWidget().showDialog(confirmMessage, resources.getString(R.string.netease_mpay__login_send_captcha),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming hands the content and number to the SMS
                                        // helper; cancel has no listener and only closes the
                                        // dialog.
                                        CaptchaDialogs.sendSms(activity, captchaInfo.smsContent, captchaInfo.targetNumber);
                                    }
                                },
                                resources.getString(R.string.netease_mpay__cancel), null, true);
                    } else {
                        toast(message);
                    }
                }
            });
            task.start();

        }

        @Override
        public void fetchMobile(final String username, final EmailSmsLoginView.SmsFetchCallback callback) {
            UrsLoginTask task = new UrsLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), username, new ResponseCallback<UrsLoginResponse>() {

                @Override
                public void onFailure(ApiError error, String message) {
                    // The fetch callback is not called on failure.
                    UrsLoginActivity.this.showRequestError(error, message, null);
                }

                @Override
                public void onSuccess(UrsLoginResponse data) {
                    // Exactly one related mobile is accepted. Example: with two mobiles or none,
                    // the code falls to the else branch and toasts the no-bound-phone message
                    // without calling the callback.
                    if (data.relatedMobiles.size() == 1) {
                        callback.onMobileFetched(data.relatedMobiles.get(0), username);
                    } else {
                        UrsLoginActivity.this.toast(activity.getResources().getString(R.string.netease_mpay__urs_login_no_bind_phone));
                    }
                }
            });
            task.start();
        }

        @Override
        public void loginWithSms(String username, String mobile, String token, EmailSmsLoginView.SmsVerifyCallback callback) {
            loginWithUrs(username, mobile, token, callback);
        }

        @Override
        public void onRegister() {
            // Register only repeats the input hint as a toast, and no page is opened.
            UrsLoginActivity.this.toast(StringUtils.formatTemplate(UrsLoginActivity.this.activity, ((AuthCallbackRequest) request).getGameId(), R.string.netease_mpay__login_input_urs_template, 1));
        }

        @Override
        public void onForgetPassword() {
            // Forgot-password likewise only toasts the format message.
            UrsLoginActivity.this.toast(StringUtils.formatTemplate(UrsLoginActivity.this.activity, ((AuthCallbackRequest) request).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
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
        public void onCloseClick() {
            showLoginPage();
        }
    };

    private void loginWithUrs(String username, String mobile, String ursToken, final EmailSmsLoginView.SmsVerifyCallback callback) {

        // The task receives the mobile, the URS token and the username from the view, along with
        // the request's login options.
        ExtendedLoginTask task = new ExtendedLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), mobile, ursToken, username, true, new BaseLoginTask.AuthCallback() {

            @Override
            public void onFailure(ResponseCallback.ApiError error, String message) {
                UrsLoginActivity.this.showRequestError(error, message, null);
                // ERR_RETRY shows the error but skips onVerified; any other error both shows it
                // and tells the view that verification ended.
                if (error != ResponseCallback.ApiError.ERR_RETRY) {
                    callback.onVerified();
                }
            }

            // Success passes the result to the request and does not call onVerified.
            @Override
            public void onSuccess(String unisdk, UserInfoResponse data) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(unisdk, data));
            }
        });
        task.start();
    }

}
