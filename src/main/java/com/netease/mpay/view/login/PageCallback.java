/*
 * The back, close and error events shared by the login pages' callback interfaces.
 */
package com.netease.mpay.view.login;

public interface PageCallback {
    void onBackClick();
    void onCloseClick();
    void onError(String message);
}
