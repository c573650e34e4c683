/*
 * WebView hosting the in-room activity plugin page. loadRoomPage builds the page URL from a server
 * template plus room id, room type and platform. loadUrl then sets up a transparent,
 * non-focusable, software-rendered view with JavaScript on, attaches a new WebHelper wired to the
 * stored listener, and loads the page. setSimpleWebHelperListener must be called before loadUrl,
 * because the listener is handed to the helper only there. releaseWebHelper destroys the helper
 * and clears the reference.
 */
package com.netease.ccgroomsdk.controller.activityplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.utils.ServerUrls;
import com.netease.ccgroomsdk.activity.browser.js.SimpleWebHelperListener;
import com.netease.ccgroomsdk.activity.browser.js.WebHelper;
import com.netease.ccgroomsdk.activity.web.client.WebViewHelper;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.constants.NetConfig;

public class ActivityPluginWebView extends WebView {
    private WebHelper webHelper;
    private SimpleWebHelperListener helperListener;

    public ActivityPluginWebView(Context context) {
        super(context);
        initTouchListener();
    }

    private void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks parent views not to intercept this touch stream so gestures reach the page
                // instead of an enclosing scroller; returning false still lets the WebView handle
                // the event itself.
                requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
    }

    public void releaseWebHelper() {
        if (webHelper != null) {
            webHelper.destroy();
            webHelper = null;
        }
    }

    public void setSimpleWebHelperListener(SimpleWebHelperListener listener) {
        helperListener = listener;
    }

    public void loadRoomPage(FragmentActivity context, int roomid, int roomType) {
        // The arguments fill the template's format specifiers in order: room id, room type, then
        // platform.
        String url = String.format(ServerUrls.getWebUrl(NetConfig.dailyPluginPath), roomid, roomType, SdkConfig.getInstance().getPlatform());
        loadUrl(context, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl(FragmentActivity context, String url) {
        // Color 0 is fully transparent, so the host layout shows through behind the page.
        this.setBackgroundColor(0);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setWebViewClient(new PageClient());
        this.setWebChromeClient(new ChromeClient());
        getSettings().setJavaScriptEnabled(true);

        // A new helper is created on every loadUrl call and gets whatever listener is set at this
        // moment.
        webHelper = createWebHelper(context);
        webHelper.setWebHelperListener(helperListener);
        webHelper.registerHandle();
        webHelper.setOpenPageTimeDiff(1000);
        WebViewHelper.loadUrl(this, url);
    }

    /**
     * Overridable factory so a subclass can supply its own WebHelper.
     */
    protected WebHelper createWebHelper(FragmentActivity context) {
        return new WebHelper(context, this);
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A JavaScript alert() becomes a short toast; confirming the result and returning true
            // unblocks the page script and suppresses the default dialog.
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }
    }
}
