package com.netease.mpay.view.login;

/**
 * Base callback that every login page's listener extends.
 */
public interface PageCallback {
    void onRefresh();
    void onReload();
    void onError(String message);
}
