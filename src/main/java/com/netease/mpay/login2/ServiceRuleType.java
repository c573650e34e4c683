package com.netease.mpay.login2;

import android.app.Activity;
import android.net.Uri;

import java.util.Locale;

import com.netease.mpay.ApiUrls;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;

/**
 * The service web pages mpay opens (rules, account centre pages, web login, payment pages); an
 * instance is one page of a game for the account of a user type.
 */
public class ServiceRuleType {
    public enum WebLinkTarget {
        LINK_URL,
        WEB_LOGIN,
        ECARD_PAY,
        GLOBAL_PRIVACY_RULE,
        MOBILE_SERVICE_RULE,
        ONLINE_ACCOUNT_INDEX,
        ONLINE_MOBILE_CENTER,
        ONLINE_MODULE,
        ONLINE_PASSWORD_SET,
        ONLINE_REAL_NAME_SET,
        ONLINE_SECU_EMAIL_SET,
        SET_REALNAME,
        SET_RELATED_MOBILE;

        /** The target of a stored ordinal, or null. */
        public static WebLinkTarget fromValue(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
        }
    }

    private final Activity activity;
    private final String gameId;
    private final String userType;
    private final WebLinkTarget target;

    public ServiceRuleType(Activity activity, String gameId, String userType, WebLinkTarget target) {
        this.activity = activity;
        this.gameId = gameId;
        this.userType = userType;
        this.target = target;
    }

    /**
     * The page's address on the mpay service, with the signed-in account's token and, when given,
     * the id the page is about (an order for the pay pages).
     */
    public String buildUrl(String id) {
        Uri.Builder url = Uri.parse(ApiUrls.getServiceUrl() + "/games/" + gameId + "/web/" + target.name().toLowerCase(Locale.ROOT)).buildUpon();
        AccountInfo3 account = new AccountSession(activity, gameId).accounts().getCurrent(userType);
        if (account != null && account.token != null) {
            url.appendQueryParameter("token", account.token);
        }
        if (id != null) {
            url.appendQueryParameter("id", id);
        }
        return url.build().toString();
    }
}
