/*
 * Holds an app's login state: known accounts, current token and user, device and app ids, and
 * flags for login type and verification. It is stored as a string map under short numeric keys
 * from K, with the accounts written as a nested list. Keys it does not know are kept in extras so
 * they survive a round trip. getCurrentAccountName picks the most used account, and copy2 makes a
 * copy whose account list and extras are separate from the original's.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

/**
 * 应用登录上下文
 */

public class LoginConfig extends CloneableModel {
    public ArrayList<AccountInfo3> accounts;
    public String mobile;
    public String accountName;

    public String token;
    public String userId;

    public int status;

    public String deviceId;
    public String appId;
    public int channel;
    public int mode;

    public String serverTag;

    public int loginType;
    public boolean needVerify;

    public HashMap<String, String> extras;

    /**
     * Channel, status and mode start at 1 here; loginType is left at 0, while deserialize falls
     * back to 6 when its key is missing.
     */
    public LoginConfig() {
        this.accounts = new ArrayList<>();
        this.mobile = null;
        this.accountName = null;
        this.channel = 1;
        this.needVerify = false;

        this.token = null;
        this.userId = null;
        this.status = 1;

        this.deviceId = null;
        this.appId = null;
        this.mode = 1;

        this.extras = new HashMap<>();
    }

    /**
     * Picks the account with the highest loginCount. On a tie, an account with a different name
     * replaces the pick if its lastLoginTime is the same or later, so A (3 logins, time 100) and B
     * (3 logins, time 200) give B. Returns an empty string when there are no accounts, and null
     * when the pick has no logins.
     */
    @Nullable
    public String getCurrentAccountName() {
        if (accounts == null || accounts.size() < 1) {
            return "";
        }

        // The first entry may be null; the loop then takes the first non-null account as the
        // starting pick.
        AccountInfo3 newest = accounts.get(0);
        for (AccountInfo3 account : accounts) {
            if (account != null) {
                if (newest == null) {
                    newest = account;
                } else if (account.loginCount > newest.loginCount
                        || (account.loginCount == newest.loginCount
                        && (!TextUtils.equals(newest.accountName, account.accountName) &&
                        account.lastLoginTime >= newest.lastLoginTime))) {
                    newest = account;
                }
            }
        }

        if (newest != null && newest.loginCount > 0) {
            return newest.accountName;
        }

        return null;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        // Extras go in first so the named fields written after them win on a shared key.
        putAll(map, extras);
        putList(map, K.ACCOUNTS, accounts, Encoding.RAW);
        putString(map, K.MOBILE, mobile);
        putInt(map, K.CHANNEL, channel);

        putString(map, K.TOKEN, token);
        putString(map, K.USER_ID, userId);
        putInt(map, K.STATUS, status);

        putString(map, K.DEVICE_ID, deviceId);
        putString(map, K.APP_ID, appId);
        putInt(map, K.MODE, mode);

        putString(map, K.SERVER_TAG, serverTag);
        putInt(map, K.LOGIN_TYPE, loginType);
        putBoolean(map, K.NEED_VERIFY, needVerify);
        putString(map, K.ACCOUNT_NAME, accountName);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        mobile = removeString(map, K.MOBILE);
        accountName = removeString(map, K.ACCOUNT_NAME);
        channel = removeInt(map, K.CHANNEL, 1);

        token = removeString(map, K.TOKEN);
        userId = removeString(map, K.USER_ID);
        status = removeInt(map, K.STATUS, 1);

        deviceId = removeString(map, K.DEVICE_ID);
        appId = removeString(map, K.APP_ID);
        mode = removeInt(map, K.MODE, 1);

        serverTag = removeString(map, K.SERVER_TAG);
        loginType = removeInt(map, K.LOGIN_TYPE, 6);
        needVerify = removeFlag(map, K.NEED_VERIFY);

        accounts = loadModelList(map, K.ACCOUNTS, Encoding.RAW, new ModelLoader() {
            @Override
            public BaseModel create(LoadContext ctx) {
                return new AccountInfo3();
            }
        }, ctx);
        // The map, with the named keys already read out, becomes extras so unknown entries are
        // written back on serialize.
        this.extras = map;
    }

    @Override
    public CloneableModel copy() {
        return copy2();
    }

    public LoginConfig copy2() {
        LoginConfig config = (LoginConfig) super.cloneObject();
        if (config != null) {
            // Each account is copied so that changes to the copy's accounts do not reach this
            // config; null entries are dropped, and a null list stays null.
            if (accounts != null) {
                config.accounts = new ArrayList<>();
                for (AccountInfo3 account : accounts) {
                    if (account != null) {
                        config.accounts.add(account.copy());
                    }
                }
            } else {
                config.accounts = null;
            }
            config.extras = copyMap(extras);
        }
        return config;
    }

    public static class K {
        public static final String MOBILE = "1";
        public static final String ACCOUNT_NAME = "11";
        public static final String CHANNEL = "2";

        public static final String TOKEN = "4";
        public static final String USER_ID = "5";
        public static final String STATUS = "6";

        public static final String DEVICE_ID = "8";
        public static final String APP_ID = "9";
        public static final String MODE = "10";

        public static final String SERVER_TAG = "13";
        public static final String LOGIN_TYPE = "14";
        public static final String NEED_VERIFY = "12";

        public static final String ACCOUNTS = "0";
    }
}
