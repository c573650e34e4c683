package com.netease.mpay.login2;

/**
 * The web pages the SDK opens in its web-links screen (rules, account centre pages, web login,
 * a plain link), carried in WebLinkRequest by ordinal.
 */
public class ServiceRuleType {

    public enum WebLinkTarget {
        LINK_URL,
        WEB_LOGIN,
        GLOBAL_PRIVACY_RULE,
        MOBILE_SERVICE_RULE,
        ONLINE_ACCOUNT_INDEX,
        ONLINE_MOBILE_CENTER,
        ONLINE_MODULE,
        ONLINE_PASSWORD_SET,
        ONLINE_REAL_NAME_SET,
        ONLINE_SECU_EMAIL_SET,
        SET_REALNAME,
        SET_RELATED_MOBILE,
        ECARD_PAY;

        /** The target of an ordinal, or null for -1 or one out of range. */
        public static WebLinkTarget fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }
}
