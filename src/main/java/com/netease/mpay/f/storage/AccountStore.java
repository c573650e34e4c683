package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.model.BalanceInfo;
import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

import java.util.ArrayList;

/**
 * The accounts that signed in to one game on this device, kept encrypted in the preferences as
 * one LoginConfig: the accounts, and for each mode ("login", a user type, ...) the key of the
 * account that is current in it (in the config's extras).
 */
public class AccountStore extends LoginPreferences {
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String CURRENT = "current.";

    private LoginConfig config;

    public AccountStore(Context context, String gameId) {
        super(context, gameId);
    }

    /** Reads the stored accounts again. */
    public LoginConfig load(Context context) {
        config = (LoginConfig) new ModelLoader() {
            @Override
            public BaseModel create(ModelLoader.LoadContext ctx) {
                return new LoginConfig();
            }
        }.loadFromPreference(this.context, storeName, getString(KEY_ACCOUNTS), null, false);
        return config;
    }

    public LoginConfig getLoginConfig() {
        return config != null ? config : load(context);
    }

    public LoginConfig getConfig() {
        return getLoginConfig();
    }

    public LoginConfig refreshConfig() {
        return load(context);
    }

    private void persist() {
        final LoginConfig snapshot = getLoginConfig();
        Logger.logValues("save AccountStore", new Object[]{snapshot});
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putInt("version", 1);
                editor.putString(KEY_ACCOUNTS, StringUtils.encodeBytes(encrypt(snapshot.toBytes())));
            }
        });
    }

    private static boolean names(AccountInfo3 account, String key) {
        return TextUtils.equals(key, account.accountKey) || TextUtils.equals(key, account.uid)
                || TextUtils.equals(key, account.accountId) || TextUtils.equals(key, account.id)
                || TextUtils.equals(key, account.userId) || TextUtils.equals(key, account.accountName)
                || TextUtils.equals(key, account.mobile);
    }

    /** The account an id, key or name stands for; else the account current in the mode of that name. */
    public AccountInfo3 find(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        for (AccountInfo3 account : getLoginConfig().accounts) {
            if (account != null && names(account, key)) {
                return account;
            }
        }
        return getCurrent(key);
    }

    public AccountInfo3 findAccount(String key) {
        return find(key);
    }

    public AccountInfo3 findByUid(String uid) {
        return find(uid);
    }

    public AccountInfo3 findByName(String name) {
        return find(name);
    }

    /** The account current in the mode, or null. */
    public AccountInfo3 getCurrent(String mode) {
        String key = getLoginConfig().extras.get(CURRENT + mode);
        if (key == null) {
            return null;
        }
        for (AccountInfo3 account : getLoginConfig().accounts) {
            if (account != null && TextUtils.equals(key, account.accountKey)) {
                return account;
            }
        }
        return null;
    }

    /** The mode's current account, else the one that signed in last. */
    public AccountInfo3 findLastAccount(String mode) {
        AccountInfo3 current = getCurrent(mode);
        if (current != null) {
            return current;
        }
        AccountInfo3 last = null;
        for (AccountInfo3 account : getLoginConfig().accounts) {
            if (account != null && (last == null || account.lastLoginTime > last.lastLoginTime)) {
                last = account;
            }
        }
        return last;
    }

    public ArrayList<AccountInfo3> getAccountList() {
        return new ArrayList<AccountInfo3>(getLoginConfig().accounts);
    }

    public ArrayList<AccountInfo3> getAccountsByType(int type) {
        ArrayList<AccountInfo3> found = new ArrayList<AccountInfo3>();
        for (AccountInfo3 account : getLoginConfig().accounts) {
            if (account != null && account.type == type) {
                found.add(account);
            }
        }
        return found;
    }

    public ArrayList<AccountInfo3> getAccounts(int type) {
        return getAccountsByType(type);
    }

    /** The accounts with the key or the name. */
    public ArrayList<AccountInfo3> getAccounts(String key, String name) {
        ArrayList<AccountInfo3> found = new ArrayList<AccountInfo3>();
        for (AccountInfo3 account : getLoginConfig().accounts) {
            if (account != null && (TextUtils.equals(key, account.accountKey) || TextUtils.equals(name, account.accountName))) {
                found.add(account);
            }
        }
        return found;
    }

    /** Keeps the account (replacing the one with its key) and, if asked, makes it current in the mode. */
    public void saveAccount(AccountInfo3 account, String mode, boolean current) {
        ArrayList<AccountInfo3> accounts = getLoginConfig().accounts;
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i) == null || TextUtils.equals(accounts.get(i).accountKey, account.accountKey)) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        if (current && mode != null) {
            getLoginConfig().extras.put(CURRENT + mode, account.accountKey);
        }
        persist();
    }

    public void save(AccountInfo3 account, String mode, boolean current) {
        saveAccount(account, mode, current);
    }

    /** Remembers the account as the game's last signed-in one, with the app id it signed in to. */
    public void saveAccountConfig(AccountInfo3 account, String appId) {
        LoginConfig loginConfig = getLoginConfig();
        loginConfig.appId = appId;
        loginConfig.userId = account.uid;
        loginConfig.token = account.token;
        loginConfig.accountName = account.accountName;
        loginConfig.mobile = account.mobile;
        loginConfig.loginType = account.loginType;
        persist();
    }

    /** Signs the account out: it stays known, without its token, and is current in the mode no more. */
    public void logout(String key, String mode) {
        AccountInfo3 account = find(key);
        if (account != null) {
            account.loggedIn = false;
            account.token = null;
            account.sessionToken = null;
            if (mode != null && TextUtils.equals(getLoginConfig().extras.get(CURRENT + mode), account.accountKey)) {
                getLoginConfig().extras.remove(CURRENT + mode);
            }
            persist();
        }
    }

    public void invalidate(String key, String mode) {
        logout(key, mode);
    }

    // ---- mpay-b: the user's data and balance (LoadUserDataTask), removing accounts (AccountCleanupTask)
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_BALANCE = "balance.";

    public void save(final com.netease.mpay.login.model.AccountInfo userInfo) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString(KEY_USER_INFO, StringUtils.encodeBytes(encrypt(userInfo.toBytes())));
            }
        });
    }

    public com.netease.mpay.login.model.AccountInfo getAccountInfo() {
        com.netease.mpay.login.model.AccountInfo info = (com.netease.mpay.login.model.AccountInfo) new ModelLoader() {
            @Override
            public BaseModel create(ModelLoader.LoadContext ctx) {
                return new com.netease.mpay.login.model.AccountInfo();
            }
        }.loadFromPreference(context, storeName, getString(KEY_USER_INFO), null, true);
        return info != null ? info : new com.netease.mpay.login.model.AccountInfo();
    }

    public BalanceInfo getBalance() {
        BalanceInfo info = new BalanceInfo();
        info.balance = getPrefs().getLong(KEY_BALANCE + "value", 0);
        info.updated = getPrefs().getBoolean(KEY_BALANCE + "updated", false);
        info.expireTime = getPrefs().getLong(KEY_BALANCE + "expire", 0);
        return info;
    }

    public void save(final BalanceInfo info) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putLong(KEY_BALANCE + "value", info.balance);
                editor.putBoolean(KEY_BALANCE + "updated", info.updated);
                editor.putLong(KEY_BALANCE + "expire", info.expireTime);
            }
        });
    }

    /** Drops the accounts with the key or the name. */
    public void removeAccounts(String key, String name) {
        getLoginConfig().accounts.removeAll(getAccounts(key, name));
        persist();
    }
}
