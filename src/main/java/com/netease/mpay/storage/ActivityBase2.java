package com.netease.mpay.storage;

import android.content.Context;

/** A game's stores (see {@link com.netease.mpay.data.AccountSession}), as the tasks hold them. */
public class ActivityBase2 extends com.netease.mpay.data.AccountSession {
    public ActivityBase2(Context context, String gameId) {
        super(context, gameId);
    }
}
