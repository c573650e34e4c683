/*
 * Reuses the activity plugin WebView but swaps in a WebHelper whose page-open requests are
 * forwarded to an OpenPageListener with only the page name and data; the cookie and debug
 * arguments are dropped.
 */
package com.netease.ccgroomsdk.controller.matchplugin;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.netease.ccgroomsdk.activity.browser.js.WebHelper;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginWebView;

import org.json.JSONObject;

public class MatchPlugin extends ActivityPluginWebView {

    public MatchPlugin(Context context) {
        super(context);
    }

    private OpenPageListener listener;

    public void setListener(OpenPageListener listener) {
        this.listener = listener;
    }

    @Override
    protected WebHelper createWebHelper(final FragmentActivity context) {
        return new WebHelper(context, this) {
            @Override
            protected void openActivityPage(String pageName, int cookie, JSONObject data, int debug) {
                // The listener is read at call time, so it may be set after construction; with
                // none set the request is ignored.
                if (MatchPlugin.this.listener != null) {
                    MatchPlugin.this.listener.onOpenPage(pageName, data);
                }
            }
        };
    }

    public interface OpenPageListener {
        public void onOpenPage(String pageName, JSONObject data);
    }
}
