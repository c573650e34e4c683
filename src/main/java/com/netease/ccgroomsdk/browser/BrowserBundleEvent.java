/*
 * Wraps a non-null WebBrowserBundle in a new event and posts it on the default EventBus, so
 * subscribers receive the bundle; a null bundle posts nothing.
 */
package com.netease.ccgroomsdk.browser;

import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;

import org.greenrobot.eventbus.EventBus;

public class BrowserBundleEvent {
    public WebBrowserBundle browserBundle;

    public static void postBrowserBundle(WebBrowserBundle browserBundle) {
        if (browserBundle != null) {
            BrowserBundleEvent event = new BrowserBundleEvent();
            event.browserBundle = browserBundle;
            EventBus.getDefault().post(event);
        }
    }
}
