/*
 * Request that opens a web link page, carrying a target, several URL and module strings, a
 * guest-bind flag, a uid and an optional callback. The callback cannot travel in a Bundle, so
 * writeExtras registers it with AuthManager's serverCallbacks and stores only the returned long
 * id, and the Intent constructor looks it up again by that id. The builder-style setters return
 * this, so they can be chained after the BaseParams constructor.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.server.task.WebLinkTask;
import com.netease.mpay.login2.ServiceRuleType;

public class WebLinkRequest extends BaseRequest2 {
    public ServiceRuleType.WebLinkTarget webLinkTarget;
    public String url;
    public String webLinkOutgoing;
    public String webLoginUrl;
    public String webLinkModule;
    public boolean isGuestBind;
    public String uid;
    public WebLinkTask.LinkCallback prepayOrder;

    public WebLinkRequest(Intent intent) {
        super(intent);
        // The target travels as its ordinal and is turned back into an enum by
        // WebLinkTarget.fromValue.
        webLinkTarget = ServiceRuleType.WebLinkTarget.fromValue(getIntParam(intent, IntentExtra.WEB_LINK_TARGET));
        url = getStringParam(intent, IntentExtra.URL);
        webLinkOutgoing = getStringParam(intent, IntentExtra.WEB_LINK_OUTGOING);
        webLinkModule = getStringParam(intent, IntentExtra.WEB_LINK_MODULE);
        webLoginUrl = getStringParam(intent, IntentExtra.WEB_LOGIN_URL);
        uid = getStringParam(intent, IntentExtra.UID);
        isGuestBind = getBooleanParam(intent, IntentExtra.IS_GUEST_BIND);
        long prepayOrderId = getLongParam(intent, IntentExtra.WEB_VERIFY_CALLBACK);
        // Only ids above 0 trigger a lookup; otherwise prepayOrder stays null.
        if (prepayOrderId > 0) {
            prepayOrder = AuthManager.getInstance().serverCallbacks.get(prepayOrderId);
        }
    }

    public WebLinkRequest(BaseParams baseParams, ServiceRuleType.WebLinkTarget target) {
        super(baseParams);
        this.webLinkTarget = target;
    }

    public WebLinkRequest setPrepayOrder(WebLinkTask.LinkCallback prepayOrder) {
        this.prepayOrder = prepayOrder;
        return this;
    }

    public WebLinkRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebLinkRequest setWebLinkModule(String webLinkModule) {
        this.webLinkModule = webLinkModule;
        return this;
    }

    public WebLinkRequest setWebLinkOutgoing(String webLinkOutgoing) {
        this.webLinkOutgoing = webLinkOutgoing;
        return this;
    }

    /**
     * The second argument is kept in uid and sent under IntentExtra.UID, together with the login
     * URL and guest-bind flag.
     */
    public WebLinkRequest setWebLoginInfo(String url, String gasToken, boolean isGuestBind) {
        this.webLoginUrl = url;
        this.uid = gasToken;
        this.isGuestBind = isGuestBind;
        return this;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // A null target writes no WEB_LINK_TARGET key at all.
        if (webLinkTarget != null) {
            putInt(bundle, IntentExtra.WEB_LINK_TARGET, webLinkTarget.ordinal());
        }

        putString(bundle, IntentExtra.URL, url);
        putString(bundle, IntentExtra.WEB_LINK_OUTGOING, webLinkOutgoing);
        putString(bundle, IntentExtra.WEB_LOGIN_URL, webLoginUrl);
        putString(bundle, IntentExtra.WEB_LINK_MODULE, webLinkModule);
        putString(bundle, IntentExtra.UID, uid);
        putBoolean(bundle, IntentExtra.IS_GUEST_BIND, isGuestBind);
        // Each call registers the callback again and writes the id returned by that registration.
        if (prepayOrder != null) {
            putLong(bundle, IntentExtra.WEB_VERIFY_CALLBACK, AuthManager.getInstance().serverCallbacks.register(prepayOrder));
        }
    }

}
