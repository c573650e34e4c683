/*
 * Builds the extra string pairs stored for an account logged in by SMS and reads them back.
 * ParamBuilder picks a helper for the bind state in the server response and calls its build
 * methods, so a helper subclass can change which pairs come out. LoginHelper's own build methods
 * write the SMS flag and the related display mobile under the same keys that isLoginBySms and
 * getRelatedDisplayMobile read.
 */
package com.netease.mpay.login.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.server.response.UserInfoResponse;

import java.util.HashMap;

public class LoginHelper {
    public static class SmsLoginOptions {

        /**
         * Only the bind state is taken from the response; loginBySms stays false until
         * withLoginBySms sets it.
         */
        public SmsLoginOptions(UserInfoResponse authResponse) {
            this.bindState = authResponse.bindState;
            this.loginBySms = false;
        }

        public SmsLoginOptions withLoginBySms(boolean loginBySms) {
            this.loginBySms = loginBySms;
            return this;
        }

        int bindState;
        boolean loginBySms;
    }

    protected static boolean matchesType(AccountInfo3 account, int loginType) {
        return account != null && account.extras != null && loginType == account.loginType;
    }

    /**
     * The account and its extras must be non-null; only the value "1" counts as true.
     */
    public static boolean isLoginBySms(AccountInfo3 account) {
        String val = account.extras.get("login_by_sms");
        return TextUtils.equals(val, "1");
    }

    @NonNull
    public static String getRelatedDisplayMobile(AccountInfo3 account) {
        // Accounts not logged in by SMS always get an empty string.
        return isLoginBySms(account) ? account.extras.get("related_display_mobile") : "";
    }

    /**
     * Null options give an empty map; otherwise the flag is written as "1" or "0".
     */
    protected HashMap<String, String> buildSmsParams(@Nullable SmsLoginOptions options) {
        HashMap<String, String> extras = new HashMap<>();
        if (options != null) {
            extras.put("login_by_sms", options.loginBySms ? "1" : "0");
        }
        return extras;
    }

    protected HashMap<String, String> buildRelatedParams(UserInfoResponse userInfo) {
        HashMap<String, String> extras = new HashMap<>();
        if (!TextUtils.isEmpty(userInfo.pendingMessage)) {
            extras.put("related_display_mobile", userInfo.pendingMessage);
        }
        return extras;
    }

    protected static class ParamBuilder {
        // picks the helper matching the bind state
        private LoginHelper createHelper(int bindState) {
            // Bind states 7 and 14 share one helper; any state not listed gets the base
            // LoginHelper.
            switch (bindState) {
                case 1:
                    return new MobileLoginHelper();
                case 6:
                    return new BindInfoUtils();
                case 7:
                case 14:
                    return new ExternalAccount();
                default:
                    return new LoginHelper();
            }
        }

        protected HashMap<String, String> buildSmsParams(@Nullable SmsLoginOptions options) {
            // A null argument skips helper selection and yields an empty map.
            return options != null ? createHelper(options.bindState).buildSmsParams(options) :
                    new HashMap<>();
        }

        protected HashMap<String, String> buildRelatedParams(@Nullable UserInfoResponse userInfo) {
            return userInfo != null ? createHelper(userInfo.bindState).buildRelatedParams(userInfo) :
                    new HashMap<>();
        }
    }
}
