package com.netease.mpay;

/**
 * Callback of a login that runs without a dialog (ThirdPartyLoginPresenter).
 */
public interface BackgroundAuthenticationCallback {
    void onLoginSuccess(User user);
}
