package com.netease.mpay;

/**
 * What a game hands to a login or bind call; the SDK calls it back when the user signs in, binds
 * a guest account, logs out, passes the real-name check, gets near or past the play-time limit
 * (anti-addiction), or closes the dialog.
 */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onGuestBindSuccess(User user);

    void onLogout(String accountId);

    default void onRealNameVerified() {
    }

    void onReachAASTimeout();

    void onAASLeftTime(boolean inRealNameVerify, long leftTime);

    void onDialogFinish();
}
