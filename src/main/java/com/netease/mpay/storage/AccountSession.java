package com.netease.mpay.storage;

import android.content.Context;

/** A game's stores (see {@link com.netease.mpay.data.AccountSession}), under the name these callers import. */
public class AccountSession extends com.netease.mpay.data.AccountSession {
    public AccountSession(Context context, String gameId) {
        super(context, gameId);
    }
}
