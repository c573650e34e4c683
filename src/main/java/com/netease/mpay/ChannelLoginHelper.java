package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.login2.AccountLoginTask;
import com.netease.mpay.login2.BaseLoginTask;

/**
 * The guest login (channel 2), which needs no screen: it runs AccountLoginTask in place, signing
 * in the stored guest again or creating a new guest, and hands the result to the callback.
 */
public class ChannelLoginHelper {
    private final Activity activity;
    private final String gameId;
    private final String mode;
    private final BaseLoginTask.AuthCallback callback;

    public ChannelLoginHelper(Activity activity, String gameId, String mode, MpayConfig config, BaseLoginTask.AuthCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.mode = mode;
        this.callback = callback;
    }

    public void startLogin() {
        new AccountLoginTask(activity, gameId, mode, callback).start();
    }
}
