package com.netease.mpay;

/**
 * What a game hands to a login or bind call; the screens call it back when the user signs in,
 * binds a guest account, or closes the dialog.
 */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onGuestBindSuccess(User user);

    void onDialogFinish();
}
