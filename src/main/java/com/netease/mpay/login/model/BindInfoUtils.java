package com.netease.mpay.login.model;

import com.netease.mpay.server.response.UserInfoResponse;

import org.json.JSONObject;

/**
 * The helper of accounts signed in through a bound channel (bind state 6): the options a login
 * saves with the account, and the bind info sent back to the server.
 */
public class BindInfoUtils extends LoginHelper {

    /** The login options of a bound account; loginBySms as the login went. */
    public static class Options extends SmsLoginOptions {
        public Options(UserInfoResponse response, boolean loginBySms) {
            super(response);
            withLoginBySms(loginBySms);
        }
    }

    public static class BindInfo extends Options {
        public BindInfo(UserInfoResponse response, boolean loginBySms) {
            super(response, loginBySms);
        }
    }

    /** The account's saved login params (its extras) as JSON text. */
    public static String buildBindInfo(AccountInfo3 account) {
        return new JSONObject(account.extras).toString();
    }
}
