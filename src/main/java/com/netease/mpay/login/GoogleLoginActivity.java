/*
 * Starts a Google sign-in for a TokenRetryRequest, with a fallback for devices where Google Play
 * services are unavailable. When onCreate finds the services available, a GoogleSignInHelper
 * builds the client and receives every later activity result. Otherwise the request gets an error
 * result straight away, unless it allows token retry. In that case, a stored account and device
 * info that meet all the conditions let a SignBindTask rebind the stored session token. That task
 * reports success or failure through request.showResult. A spinner is shown in onResume and
 * dismissed in onStop.
 */
package com.netease.mpay.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.netease.mpay.AccountActionHandler;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.TokenRetryRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.SignBindTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.SpinnerDialog;

public class GoogleLoginActivity extends AccountActionHandler {
    /**
     * Stays null when Play services are unavailable, so onActivityResult then ignores every
     * result.
     */
    private GoogleSignInHelper googleSignInHelper;
    private SpinnerDialog loadingDialog;

    public GoogleLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Always passes false as the ReLoginResult flag. GoogleSignInHelper.reportAuthFailure, by
     * contrast, can pass true.
     */
    private void showServicesError() {
        ((TokenRetryRequest)request).showResult(activity, new ReLoginResult(activity.getString(R.string.netease_mpay__login_err_google_services), false));
    }

    private void showLoadingDialog() {
        loadingDialog = SpinnerDialog.create(activity, false);
        loadingDialog.show();
    }

    protected TokenRetryRequest createLoginParams(Intent intent) {
        return new TokenRetryRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult activityResult) {
        if (googleSignInHelper != null) {
            googleSignInHelper.handleSignInResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set on the host activity before super.onCreate runs.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);

        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (availability == ConnectionResult.SUCCESS) {
            // request must be the TokenRetryRequest built in parseIntent.
            googleSignInHelper = new GoogleSignInHelper(activity, (TokenRetryRequest) request);
            googleSignInHelper.initClient();
        } else {
            // Without tryTokenIfFailed there is no fallback, and the services error is shown at
            // once.
            if (!((TokenRetryRequest)request).tryTokenIfFailed) {
                showServicesError();
            } else {
                AccountSession session = new AccountSession(activity, ((TokenRetryRequest)request).getGameId());
                AccountInfo3 accountInfo = session.getAccountStore().findAccount(((TokenRetryRequest)request).getUserType());
                DeviceInfo deviceInfo = session.getDeviceStore().getDeviceInfo();
                // The fallback needs all of these: device info with a deviceId and macAddress, and
                // a stored account for this user type with loginType 5 and a non-empty
                // sessionToken. If any one is missing, the result is the services error.
                if (null != deviceInfo && null != deviceInfo.deviceId && null != deviceInfo.macAddress && null != accountInfo && 5 == accountInfo.loginType && !TextUtils.isEmpty(accountInfo.sessionToken)) {
                    // A failed rebind shows the same services error. A successful one passes the
                    // server message and user info to request.showResult as a UserInfoResult.
                    new SignBindTask(activity, ((TokenRetryRequest)request).getGameId(), ((TokenRetryRequest)request).getUserType(), accountInfo, false, new BaseLoginTask.AuthCallback() {
                        @Override
                        public void onFailure(ResponseCallback.ApiError error, String msg) {
                            showServicesError();
                        }

                        @Override
                        public void onSuccess(String msg, UserInfoResponse userInfo) {
                            ((TokenRetryRequest)request).showResult(activity, new UserInfoResult(msg, userInfo));
                        }
                    }, null).execute();
                } else {
                    showServicesError();
                }
            }
        }
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        // Supplies the TokenRetryRequest that onCreate and the callbacks cast request to.
        return createLoginParams(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog is created here, and is only dismissed in onStop.
        showLoadingDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop running before any onResume has created a dialog.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
