/*
 * Implements BridgeListener and WebHelperListener together with empty bodies, so an anonymous
 * subclass can override just the callbacks it cares about and every other call does nothing.
 */
package com.netease.ccgroomsdk.activity.browser.js;

/**
 * BridgeListener 的空实现, 按需重写
 */
public class SimpleWebHelperListener implements BridgeListener, WebHelperListener {
    @Override
    public void onSizeChanged(int l, int t) {

    }

    @Override
    public void onRectChanged(int l, int t, int r, int b) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * These parameter names differ from the ones declared in BridgeListener, but an override binds
     * by position and type, so the values arrive in the same order.
     */
    @Override
    public void onNavigationChanged(boolean isForward, int current, int count, String origin) {

    }

    @Override
    public void onClose() {

    }
}
