/*
 * Presents the SMS mobile login page built with MobileLoginPage and the bind list of channel 7.
 * onCreate loads the stored account info, presets account and number from the request and shows
 * the page. A submitted number runs AccountTask, and its VerifyFlags decide whether a stat is
 * reported before navigating to the MobileLoginActivity target with an SmsLoginRequest and request
 * code 6. Back calls goBack, close shows the login page, and page or request errors are shown to
 * the user.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.LoginHintRequest;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.login2.AccountTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.VerifyFlags;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.view.login.MobileLoginPage;
import com.netease.mpay.view.widget.PhoneInputBase;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StatReporter;

public class MobileLoginActivity extends AccountActionHandler {

    private MobileLoginPage mobileInputView;

    private AccountInfo accountInfo;

    public MobileLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createRequestData(intent);
    }

    /**
     * Can be overridden to return another LoginHintRequest. onCreate casts request to that type,
     * so the override must keep it.
     */
    protected LoginHintRequest createRequestData(Intent intent) {
        return new LoginHintRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountSession accountSession = new AccountSession(activity, ((LoginHintRequest) request).getGameId());
        // Loaded once at creation and read later inside the AccountTask success callback.
        accountInfo = accountSession.getAccountStore().getAccountInfo();
        // The channel 7 bind list comes from the cached channel list. The request's preferAccount
        // and reason fields preset the account and mobile inputs.
        mobileInputView = new MobileLoginPage(activity,
                new MobileLoginPage.MobileLoginParams(LoginChannelList.fromCache(activity, ((LoginHintRequest) request).getGameId()).getAccountInfo(7).getBindList())
                        .setPresetAccount(((LoginHintRequest) request).preferAccount)
                        .setPresetMobile(((LoginHintRequest) request).reason)
                , new MobileLoginPage.MobileLoginCallback() {
            @Override
            public void onMobileLogin(final String phone) {
                // An empty number shows a prompt toast and sends no request.
                if (PhoneInputBase.isPhoneEmpty(phone)) {
                    toast(activity.getString(R.string.netease_mpay__login_input_mobile));
                } else {
                    new AccountTask(activity, ((LoginHintRequest) request).getGameId(), ((LoginHintRequest) request).getUserType(), phone, false, new ResponseCallback<VerifyFlags>() {
                        @Override
                        public void onError(ApiError error, String displayMsg) {
                            showRequestError(error, displayMsg, null);
                        }

                        @Override
                        public void onSuccess(VerifyFlags flags) {
                            // A stat is reported only when the stored account needs verification
                            // and the returned flags say it is not required.
                            if (accountInfo.needVerify && !flags.required) {
                                StatReporter.create(activity, GlobalConfig.appKey).report(activity, accountInfo.accountId, AppInfo.create(activity), "mobile_account", "click", "");
                            }
                            // The SMS page gets the original request, the phone, the LOGIN source
                            // and the flags, and opens with request code 6.
                            ActivityNavigator.navigate(activity,
                                    ActivityNavigator.Target.MobileLoginActivity,
                                    new SmsLoginRequest(((LoginHintRequest) request), phone, null, SmsLoginRequest.LoginSource.LOGIN, flags),
                                    null,
                                    6
                            );
                        }
                    }).execute();
                }
            }

            @Override
            public void onError(String prompt) {
                toast(prompt);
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
        mobileInputView.show();
    }
}
