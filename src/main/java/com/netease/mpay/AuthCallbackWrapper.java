package com.netease.mpay;

/**
 * Wraps the game's login callback for AuthManager.requestPermissions: whether dialogs may be
 * shown, the callback itself, and where a failure message goes.
 */
public class AuthCallbackWrapper {
    private final AuthenticationCallback callback;
    private final boolean interactive;
    private final FailureListener failureListener;

    public interface FailureListener {
        void onFailure(String message);
    }

    public AuthCallbackWrapper(AuthenticationCallback callback, boolean interactive, FailureListener failureListener) {
        this.callback = callback;
        this.interactive = interactive;
        this.failureListener = failureListener;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public AuthenticationCallback getCallback() {
        return callback;
    }

    public void onFailure(String message) {
        if (failureListener != null) {
            failureListener.onFailure(message);
        }
    }
}
