package com.netease.mpay.f.storage;

import android.content.Context;

import com.netease.mpay.login.model.AccountSettingsHolder;

/** The account settings (the guest id ...) the login channels last gave a game. */
public class SettingsStore extends ModelPrefsStore {
    private static final String KEY = "settings";

    public SettingsStore(Context context, String gameId) {
        super(context, gameId + ".settings");
    }

    public AccountSettingsHolder get() {
        return (AccountSettingsHolder) read(KEY, new AccountSettingsHolder());
    }

    public void save(AccountSettingsHolder holder) {
        write(KEY, holder);
    }
}
