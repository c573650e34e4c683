/*
 * Drives SMS verification for a saved account through a VerifyView. requestSms starts
 * SecureActionTask for the request's uid, and onVerify logs in with SavedAccountLoginTask and the
 * typed code. The login response goes to AuthManager, with results routed back to this page's
 * onActivityResult. A send failure that carries captcha info becomes a dialog offering to send an
 * SMS, and other failures show a toast. Skip and close both end the same way: forced SMS returns a
 * DefaultResult, and otherwise the flow logs in with the saved uid.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.AuthManager.ActivityResultCallback;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.SmsUsernameRequest;
import com.netease.mpay.login2.BaseLoginTask.AuthCallback;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.SavedAccountLoginTask;
import com.netease.mpay.login2.SecureActionTask;
import com.netease.mpay.login2.SecureActionTask.ActionListener;
import com.netease.mpay.login2.SecureActionTask.SessionTarget;
import com.netease.mpay.server.ServerException.CaptchaInfo;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login2.MobileSmsLoginView.SendCallback;
import com.netease.mpay.view.login.VerifyView;
import com.netease.mpay.view.login.VerifyView.VerifyParams;
import com.netease.mpay.view.login.VerifyView.VerifyViewCallback;
import com.netease.mpay.widget.CaptchaDialogs;

/**
 * SMS verification screen for a saved account. It casts request to SmsUsernameRequest, which is
 * the type createRequest returns.
 */
public class SmsCaptchaPage extends AccountActionHandler {

    private VerifyView dialog;

    protected SmsUsernameRequest createRequest(Intent intent) {
        return new SmsUsernameRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent save) {
        return createRequest(save);
    }

    public SmsCaptchaPage(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forceSms is given to the view and later decides where skip and close lead.
        dialog = new VerifyView(activity, new VerifyParams(((SmsUsernameRequest) request).username, ((SmsUsernameRequest) request).forceSms),
                new VerifyViewCallback() {
                    @Override
                    public void onAssist() {
                        openAppealPage(2);
                    }

                    @Override
                    public void requestSms(final SendCallback callback) {
                        // A SessionTarget error is always passed to showRequestError as ERR_LOGOUT
                        // for the uid, whatever its message.
                        new SecureActionTask(activity, ((SmsUsernameRequest) request).getGameId(), ((SmsUsernameRequest) request).getUserType(), new SessionTarget(((SmsUsernameRequest) request).uid) {
                            @Override
                            public void onError(String msg) {
                                showRequestError(ResponseCallback.ApiError.ERR_LOGOUT, msg, ((SmsUsernameRequest) request).uid);
                            }
                        }, true, new ActionListener() {

                            @Override
                            public void onSuccess() {
                                // On success the user sees a toast and the view starts its resend
                                // countdown.
                                toast(activity.getString(R.string.netease_mpay__sms_send_success));
                                callback.onCountdownStart();
                            }

                            @Override
                            public void onError(String msg, final CaptchaInfo captchaInfo) {
                                // The server may ask the user to send an SMS instead of receiving one
                                if (captchaInfo != null) {
                                    Resources resources = activity.getResources();
                                    // The template is filled with captchaInfo.content first and
                                    // captchaInfo.number second, so the string resource's
                                    // placeholders must follow that order.
                                    String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms_template), captchaInfo.content, captchaInfo.number);
                                    getToastWidget().showDialog(message, resources.getString(R.string.netease_mpay__login_send_captcha), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming hands the content and number to
                                            // CaptchaDialogs.sendSms; the cancel button is given
                                            // no listener.
                                            CaptchaDialogs.sendSms(activity, captchaInfo.content, captchaInfo.number);
                                        }
                                    }, resources.getString(R.string.netease_mpay__cancel), null, true);
                                } else {
                                    toast(msg);
                                }
                                // Runs on both branches, so the countdown ends after any failure,
                                // whether or not the dialog was shown.
                                callback.onCountdownEnd();
                            }


                        }).execute();
                    }

                    @Override
                    public void onVerify(String verifyCode) {
                        // TextUtils.isEmpty catches both null and empty codes, so no login task
                        // starts for them.
                        if (TextUtils.isEmpty(verifyCode)) {
                            toast(activity.getString(R.string.netease_mpay__login_input_captcha));
                        } else {
                            new SavedAccountLoginTask(activity, ((SmsUsernameRequest) request).getGameId(), ((SmsUsernameRequest) request).getUserType(), ((SmsUsernameRequest) request).toLoginOptions(), ((SmsUsernameRequest) request).uid, verifyCode, ((SmsUsernameRequest) request).forceSms, new AuthCallback() {

                                @Override
                                public void onFailure(ResponseCallback.ApiError error, String msg) {
                                    showRequestError(error, msg, ((SmsUsernameRequest) request).uid);
                                }

                                @Override
                                public void onSuccess(String uid, UserInfoResponse authResponse) {
                                    // The callback forwards every result to this page's
                                    // onActivityResult; this class does not override it, so the
                                    // inherited handling applies.
                                    AuthManager.getInstance().handleLoginResponse(activity, ((SmsUsernameRequest) request), uid, authResponse, null, 3, new ActivityResultCallback() {

                                        @Override
                                        public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
                                            SmsCaptchaPage.this.onActivityResult(requestCode, resultCode, data, result);
                                        }
                                    });
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onSkip() {
                        // Same branching as showLoginPage, so skipping and closing end alike.
                        if (((SmsUsernameRequest) request).forceSms) {
                            ((SmsUsernameRequest) request).showResult(activity, new DefaultResult());
                        } else {
                            ((SmsUsernameRequest) request).loginWithUid(activity, ((SmsUsernameRequest) request).uid);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onBackClick() {
                        goBack();
                    }

                    @Override
                    public void onCloseClick() {
                        showLoginPage();
                    }
                });
        dialog.show();
    }

    /**
     * Replaces the inherited close target. Example: with forceSms true the request shows a
     * DefaultResult; with it false, loginWithUid runs with the request's uid.
     */
    @Override
    public void showLoginPage() {
        if (((SmsUsernameRequest) request).forceSms) {
            ((SmsUsernameRequest) request).showResult(activity, new DefaultResult());
        } else {
            ((SmsUsernameRequest) request).loginWithUid(activity, ((SmsUsernameRequest) request).uid);
        }
    }
}
