/*
 * Waiting page shown while a sign or pay result is queried. onShow() hides the back button, plays
 * a bundled HTML animation in a WebView and captures the description text. setProcessingState()
 * then switches that text between the query phases, and onDestroy() tears the WebView down.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.mpay.R;

public class SignLoadingView extends BasePage<Void, PageCallback> {

    private WebView webView;

    private TextView descriptionView;

    public SignLoadingView(Activity activity, PageCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_result_loading);
    }

    @Override
    void onShow() {
        setBackVisible(false);
        // Scrollbars are off and the background colour is 0, which is fully transparent, so only
        // the animation shows. The page itself comes from the app's bundled assets.
        webView = (WebView) activity.findViewById(R.id.netease_mpay__loading_animation);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/netease_mpay/processing.html");
        descriptionView = (TextView) activity.findViewById(R.id.netease_mpay__loading_description);
    }

    public enum QueryState{
        QUERY_SIGN_ONLY,
        QUERY_SIGN_THEN_PAY,
        QUERY_PAY_ONLY,
        QUERY_PAY_AFTER_SIGN,
    }

    /**
     * Does nothing before onShow() has captured the description view, or for a null state. Both
     * sign phases share one message, while the two pay phases each have their own.
     */
    public void setProcessingState(QueryState queryState) {
        if (descriptionView == null || queryState == null) {
            return;
        }
        switch (queryState) {
            case QUERY_SIGN_ONLY:
            case QUERY_SIGN_THEN_PAY:
                descriptionView.setText(R.string.netease_mpay__query_sign_result_processing);
                break;
            case QUERY_PAY_AFTER_SIGN:
                descriptionView.setText(R.string.netease_mpay__query_pay_result_after_sign_processing);
                break;
            case QUERY_PAY_ONLY:
                descriptionView.setText(R.string.netease_mpay__query_pay_result_only_processing);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
