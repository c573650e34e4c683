package com.netease.ccgroomsdk.activity.browser.js;

/**
 * What a page asks of its host through the JS bridge (WebHelper): close-button state, closing,
 * its size, title and place. Each does nothing unless the host overrides it.
 */
public interface WebHelperListener {

    default void setCloseButtonVisible(boolean show) {
    }

    default void onCloseRequested() {
    }

    default void setSize(int width, int height) {
    }

    default void setTitle(String title) {
    }

    default void setBrowserLocation(int x, int y, int width, int height) {
    }

    default void setCloseButtonConfig(boolean show, int top, int right, String iconUrl) {
    }
}
