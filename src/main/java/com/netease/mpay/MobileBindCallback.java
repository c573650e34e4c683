package com.netease.mpay;

/**
 * Callback of the bind-mobile page: the user after binding, or null when nothing was bound.
 */
public interface MobileBindCallback {
    void onFinish(User user);
}
