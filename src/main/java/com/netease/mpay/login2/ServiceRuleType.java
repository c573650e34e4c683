package com.netease.mpay.login2;

/** The service web pages mpay opens (rules, account centre pages, web login, payment pages). */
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
}
