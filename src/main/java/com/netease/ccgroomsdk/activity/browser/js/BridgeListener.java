/*
 * Declares six callbacks an implementer receives: two size-or-rect updates, a string message, a
 * loading flag, navigation state and a close.
 */
package com.netease.ccgroomsdk.activity.browser.js;

public interface BridgeListener {

    void onSizeChanged(int l,int t);

    void onRectChanged(int l,int t,int r,int b);

    void onMessage(String message);

    void setLoading(boolean loading);

    void onNavigationChanged(boolean canGoBack, int from, int to, String encodeUrl);

    void onClose();
}
