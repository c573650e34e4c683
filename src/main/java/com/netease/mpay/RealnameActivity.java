/*
 * Hosts the web-based real-name setup page for the current account and reports an integer status
 * to the request callback. onCreate loads the stored current account. With no account or token it
 * reports 999 and finishes; otherwise it runs a service-rule task for the real-name link. The page
 * callbacks onRealnameVerify and onVerify both go through saveVerified, which persists realnameSet
 * once. closeWindow then maps the collected state to the final status.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SetRealnameRequest;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.widget.webview.BaseWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameActivity extends BaseWebViewActivity<SetRealnameRequest> {
    private AccountSession accountManager;
    private AccountInfo3 accountInfo;

    private boolean verified;

    public RealnameActivity(FragmentActivity _activity) {
        super(_activity);
    }

    @Override
    protected WebConfig createWebConfig() {
        return new WebConfig(request.getParams());
    }

    /**
     * verified is set only when the page says the certification changed. realnameSet is saved only
     * the first time, so repeated callbacks do not rewrite the store.
     */
    private void saveVerified(boolean certVerifyUpdated) {
        if (certVerifyUpdated) {
            verified = true;
        }

        if (!accountInfo.realnameSet) {
            accountInfo.realnameSet = true;
            accountManager.getAccountStore().saveAccount(accountInfo, request.getUserType(), accountInfo.selected);
        }
    }

    protected SetRealnameRequest parseIntent(Intent intent) {
        return new SetRealnameRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(activity.getString(R.string.netease_mpay__set_realname));

        verified = false;
        accountManager = new AccountSession(activity, request.getGameId());
        accountInfo = accountManager.getAccountStore().getCurrent(request.getUserType());

        if (accountInfo == null || TextUtils.isEmpty(accountInfo.token)) {
            if (request.callback != null) {
                request.callback.onFinish(999);
            }
            activity.finish();
        } else {
            runTask(new ServiceRuleType(activity, request.getGameId(), request.getUserType(), ServiceRuleType.WebLinkTarget.SET_REALNAME));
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
            // Status order is 999 with no account, 2 when verified this session, 0 if the real
            // name is set, else 1. For example, a page that reported updated=false on an unset
            // account still yields 0, because saveVerified set realnameSet.
            int status = accountInfo == null ? 999
                    : verified ? 2
                    : (accountInfo.realnameSet ? 0 : 1);
            request.callback.onFinish(status);
        }
    }

    @Override
    public void onRealnameVerify(String jsonData) {
        boolean certVerifyUpdated = false;
        try {
            // Malformed JSON is logged and treated as not updated, but saveVerified still runs and
            // marks the real name as set.
            certVerifyUpdated = new JSONObject(jsonData).optBoolean("updated", false);
        } catch (JSONException e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }
        saveVerified(certVerifyUpdated);
    }

    @Override
    public void onVerify(String jsonData) {
        saveVerified(true);
        closeWindow();
    }

}
