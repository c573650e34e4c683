/*
 * After authentication, lets the user choose a platform for the stored account and passes the
 * result on through the request's warning dialog. onCreate loads the device record and the account
 * for the user type. If either is missing, it goes straight to the login page. Otherwise it shows
 * PlatformSelectView with the enabled flags from the cached channel entry for the account's
 * channel.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.view.login.PlatformSelectView;

public class SmsVerifyActivity extends AccountActionHandler<AuthCallbackRequest> {

    private AccountSession accountManager;
    private DeviceInfo account;
    private AccountInfo3 accountInfo;

    public SmsVerifyActivity(FragmentActivity _activity) {
        super(_activity);
    }

    protected AuthCallbackRequest parseRequest(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = new AccountSession(activity, request.getGameId());
        account = accountManager.getDeviceStore().load();
        accountInfo = accountManager.getAccountStore().find(request.getUserType());

        if (account != null && accountInfo != null) {
            // The account's own channel number selects which enabled flags the selector receives.
            AccountInfo channelInfo = LoginChannelList.fromCache(activity, request.getGameId()).getAccountInfo(accountInfo.channel);
            new PlatformSelectView(activity, channelInfo.enabledB, channelInfo.enabledC, new PlatformSelectView.PlatformSelectCallback() {

                @Override
                public void onPlatformSelected(int platform) {
                    // The choice is saved and the account marked selected before the result is
                    // built, so the stored record already carries the platform.
                    accountInfo.platform = platform;
                    accountInfo.selected = true;
                    accountManager.getAccountStore().saveAccount(accountInfo, request.getUserType(), true);
                    request.showWarningDialog(activity, new UserInfoResult(account.devId, accountInfo));
                }

                @Override
                public void onError(String msg) {
                    toast(msg);
                }

                @Override
                public void onBackClick() {
                    // Back goes through interceptBackPress, while close returns to the login page.
                    interceptBackPress();
                }

                @Override
                public void onCloseClick() {
                    showLoginPage();
                }
            }).show();
        } else {
            showLoginPage();
        }

    }

    @Override
    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return parseRequest(intent);
    }
}
