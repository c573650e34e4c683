package com.netease.mpay.view.login2;

/**
 * What every input view's listener does: show a message the view produced. Views call it as
 * onError, showMessage or showHint.
 */
public interface BaseCallback {
    void onError(String message);

    default void showMessage(String message) {
        onError(message);
    }

    default void showHint(String message) {
        onError(message);
    }
}
