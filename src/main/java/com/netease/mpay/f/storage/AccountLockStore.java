package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.AccountLockInfo;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

/*
 * The lock notices of a game's accounts, one per account uid, kept encrypted in the preferences.
 */
public class AccountLockStore extends LoginPreferences {

    public AccountLockStore(Context context, String gameId) {
        super(context, gameId);
    }

    @Nullable
    public AccountLockInfo getLockInfo(String uid) {
        return new ModelLoader<AccountLockInfo>() {
            @Override
            public AccountLockInfo create(ModelLoader.LoadContext ctx) {
                return new AccountLockInfo();
            }
        }.loadFromPreference(context, storeName, getString(KEY_PREFIX + uid), new ModelLoader.LoadContext(context, storeName), true);
    }

    public void putLockInfo(final String uid, final AccountLockInfo lockInfo) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString(KEY_PREFIX + uid, StringUtils.encodeBytes(encrypt(lockInfo.toBytes())));
            }
        });
    }

    private static final String KEY_PREFIX = "lock_";
}
