/*
 * Presents a mobile-number login page built with AccountLoginPage and the bind list of channel 14.
 * onCreate loads the stored account info, presets the page from the request and shows it. A
 * submitted number runs TokenTask, and on success navigates to the Mobile2LoginActivity target
 * with a MobileRegisterRequest and request code 6. Errors surface through showRequestError or a
 * toast, back calls goBack, and close returns to the login page.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.LoginHintRequest;
import com.netease.mpay.intent.MobileRegisterRequest;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.login2.TokenTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.SettingsResponse;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.view.login.AccountLoginPage;
import com.netease.mpay.view.login.MobileLoginPage;
import com.netease.mpay.view.widget.PhoneInputBase;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StatReporter;

public class Mobile2LoginActivity extends AccountActionHandler {

    private AccountLoginPage mobileInputView;
    private AccountInfo accountInfo;

    public Mobile2LoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createRequestData(intent);
    }

    /**
     * Subclasses can override this to supply another LoginHintRequest. onCreate casts request to
     * LoginHintRequest, so the returned object must be one.
     */
    protected LoginHintRequest createRequestData(Intent intent) {
        return new LoginHintRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountSession accountSession = new AccountSession(activity, ((LoginHintRequest) request).getGameId());
        // The account info is read once here and used later inside the TokenTask success callback.
        accountInfo = accountSession.getAccountStore().getAccountInfo();
        // The bind list comes from the cached login channel list for channel 14. The request's
        // reason field is used as the preset mobile number.
        mobileInputView = new AccountLoginPage(activity,
                new MobileLoginPage.MobileLoginParams(LoginChannelList.fromCache(activity, ((LoginHintRequest) request).getGameId()).getAccountInfo(14).getBindList())
                        .setPresetAccount(((LoginHintRequest) request).preferAccount)
                        .setPresetMobile(((LoginHintRequest) request).reason)
                , new AccountLoginPage.AccountLoginCallback() {
            @Override
            public void onMobileLogin2(final String phone) {
                // An empty number only shows a toast, and no request is sent.
                if (PhoneInputBase.isPhoneEmpty(phone)) {
                    toast(activity.getString(R.string.netease_mpay__login_input_mobile));
                } else {
                    new TokenTask(activity, ((LoginHintRequest) request).getGameId(), ((LoginHintRequest) request).getUserType(), phone, false, new ResponseCallback<SettingsResponse>() {
                        @Override
                        public void onError(ApiError error, String displayMsg) {
                            showRequestError(error, displayMsg, null);
                        }

                        @Override
                        public void onSuccess(SettingsResponse flags) {
                            // The stat is reported only when the stored account needs verification
                            // and the server flags say verification is not required.
                            if (accountInfo.needVerify && !flags.required) {
                                StatReporter.create(activity, GlobalConfig.appKey).report(activity, accountInfo.accountId, AppInfo.create(activity), "mobile2_account", "click", "");
                            }
                            // The original request, the phone, the LOGIN source and the server
                            // flags all go into the next page, which opens with request code 6.
                            ActivityNavigator.navigate(activity,
                                    ActivityNavigator.Target.Mobile2LoginActivity,
                                    new MobileRegisterRequest(((LoginHintRequest) request), phone, null, SmsLoginRequest.LoginSource.LOGIN, flags),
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
