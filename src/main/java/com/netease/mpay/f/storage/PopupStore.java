package com.netease.mpay.f.storage;

import android.content.Context;

import com.netease.mpay.login.model.PopupConfig;

/** A game's popups by their key (the popup of an SMS-login platform, ...). */
public class PopupStore extends ModelPrefsStore {
    public PopupStore(Context context, String gameId) {
        super(context, gameId + ".popups");
    }

    public PopupConfig get(String key) {
        return (PopupConfig) read(key, new PopupConfig());
    }

    public void put(String key, PopupConfig config) {
        write(key, config);
    }
}
