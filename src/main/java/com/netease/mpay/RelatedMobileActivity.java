/*
 * Hosts the web page for linking a mobile number to the current account and gives the callback a
 * User built from the device id and that account. onCreate reports null and finishes when no
 * account or token is stored. Otherwise it runs the service-rule task for the related-mobile link.
 * onVerifyRelatedMobile copies the page's bind status into the stored account, and closeWindow
 * reports the result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SetRelatedMobileRequest;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.widget.webview.BaseWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RelatedMobileActivity extends BaseWebViewActivity<SetRelatedMobileRequest> {
    private AccountSession accountManager;
    private AccountInfo3 account;

    public RelatedMobileActivity(FragmentActivity _activity) {
        super(_activity);
    }

    @Override
    protected WebConfig createWebConfig() {
        return new WebConfig(request.getParams());
    }

    protected SetRelatedMobileRequest parseIntent(Intent intent) {
        return new SetRelatedMobileRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(activity.getString(R.string.netease_mpay__set_related_mobile));

        accountManager = new AccountSession(activity, request.getGameId());
        account = accountManager.getAccountStore().getCurrent(request.getUserType());

        if (account == null || TextUtils.isEmpty(account.token)) {
            if (request.callback != null) {
                request.callback.onFinish(null);
            }
            activity.finish();
        } else {
            runTask(new ServiceRuleType(activity, request.getGameId(), request.getUserType(), ServiceRuleType.WebLinkTarget.SET_RELATED_MOBILE));
        }
    }

    @Override
    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    public void closeWindow() {
        super.closeWindow();

        if (request.callback != null) {
            // The device record is loaded at close time. The account passed on carries any bind
            // status saved during the session.
            DeviceInfo device = accountManager.getDeviceStore().load();
            request.callback.onFinish(new User(device.devId, account));
        }
    }

    @Override
    public void onVerifyRelatedMobile(String jsonData) {
        try {
            // A missing mobile_bind_status reads as 0. The store is written only when the value
            // changes, so a repeated identical report causes no save.
            int status = ((JSONObject) new JSONTokener(jsonData).nextValue()).optInt("mobile_bind_status", 0);
            if (account.mobileBindStatus != status) {
                account.mobileBindStatus = status;
                accountManager.getAccountStore().saveAccount(account, request.getUserType(), account.selected);
            }
        } catch (JSONException e) {
            Logger.log(e);
        } catch (NullPointerException e) {
            Logger.log(e);
        }
    }
}
