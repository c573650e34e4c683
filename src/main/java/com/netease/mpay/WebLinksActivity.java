package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login2.ServiceRuleType.WebLinkTarget;
import com.netease.mpay.server.request.BaseAuthRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.storage.ActivityBase2;
import com.netease.mpay.widget.webview.BaseWebViewActivity;

/**
 * The web links screen (ActivityNavigator.Target.WebLinksActivity): the one web page of a
 * WebLinkRequest's target, a link's own address (LINK_URL), a login channel's web address
 * (WEB_LOGIN) or the game's service page of the target (an online module's name is its title and
 * the id the page is about). The page hands a signed-in user back through its JS bridge
 * (onUserLogin): a web login keeps the account and ends with its login result; a request with a
 * link callback hears it as the link. Closing the page (by its bridge, or back with no history
 * left) ends a web login cancelled and tells the callback there was no link.
 */
public class WebLinksActivity extends BaseWebViewActivity<WebLinkRequest> {
    private boolean answered;

    public WebLinksActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected WebLinkRequest parseIntent(Intent intent) {
        return new WebLinkRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(request.webLinkModule)) {
            setTitle(request.webLinkModule);
        }
        if (WebLinkTarget.LINK_URL == request.webLinkTarget) {
            webView.loadUrl(request.url);
        } else if (WebLinkTarget.WEB_LOGIN == request.webLinkTarget) {
            webView.loadUrl(request.webLoginUrl);
        } else {
            webView.loadUrl(new ServiceRuleType(activity, request.getGameId(), request.getUserType(), request.webLinkTarget).buildUrl(request.webLinkModule));
        }
    }

    @Override
    public void onUserLogin(String userContext) {
        if (WebLinkTarget.WEB_LOGIN == request.webLinkTarget) {
            UserInfoResponse user = BaseAuthRequest.parseUserInfo(userContext);
            if (user != null) {
                BaseLoginTask.saveLoginResult(activity, request.getGameId(), new ActivityBase2(activity, request.getGameId()),
                        request.getUserType(), user, null, new LoginHelper.SmsLoginOptions(user), null, true);
                new UserInfoResult(new AccountSession(activity, request.getGameId()).deviceStore().load().devId, user).finishActivity(activity);
            }
        } else if (request.prepayOrder != null && !answered) {
            answered = true;
            request.prepayOrder.onLink(userContext);
            activity.finish();
        }
    }

    @Override
    public void closeWindow() {
        if (WebLinkTarget.WEB_LOGIN == request.webLinkTarget) {
            new AuthCancelResult().finishActivity(activity);
            return;
        }
        if (request.prepayOrder != null && !answered) {
            answered = true;
            request.prepayOrder.onNoLink();
        }
        activity.finish();
    }

    /** Back steps through the page's history first, then closes the page. */
    @Override
    public boolean interceptBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWindow();
        }
        return true;
    }
}
