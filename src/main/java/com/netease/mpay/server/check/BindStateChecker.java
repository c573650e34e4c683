package com.netease.mpay.server.check;

import android.content.Context;

import com.netease.mpay.server.response.LoginChannelList;

/**
 * Whether an account the server signed in may be taken: its bind state names the login channel
 * it belongs to, which the game must offer on this device.
 */
public class BindStateChecker {
    private final Context context;
    private final String gameId;
    private final String mode;

    public BindStateChecker(Context context, String gameId, String mode) {
        this.context = context;
        this.gameId = gameId;
        this.mode = mode;
    }

    public boolean execute(int bindState) {
        return LoginChannelList.fromCache(context, gameId).hasChannel(context, bindState);
    }
}
