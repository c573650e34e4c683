/*
 * Shows a web page in NEWebView, configured through IntentData: the URL, a fixed or page-supplied
 * title, progress display, zoom, pull-to-refresh and back behaviour. initView reads the views and
 * intent data, then setupWebView attaches webViewClient and heroSelectListener and loads the URL.
 * The interceptor sends tel: and .apk links out of the web view and stops the refresh spinner once
 * a load ends. Hero and equipment picks from the page arrive through the bridge, and back presses
 * walk the web history before the page closes.
 */
package com.netease.gameforums.common.ui;

import app.rx.RxUtils;

import app.base.common.res.DrawableIds;
import app.base.common.res.LayoutIds;
import app.res2.ViewIds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.widget.webview.NEWebView;
import com.netease.gameforums.common.widget.webview.JsBridgeHandler;
import com.netease.gameforums.common.widget.webview.WebViewInterceptor;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.OnRefreshListener;

/**
 * h5 页面，所有的相关页面都可以使用此页面
 */
public class NEWebActivity extends NEBaseAppActivity<NEWebActivity.IntentData> {


    /**
     * Setters return this so they chain, e.g. new IntentData().setUrl(u).setTitle(t); progress,
     * automatic title and pull-to-refresh default on, while scaling, back-to-finish and the
     * selection callback default off.
     */
    public static class IntentData extends com.netease.gameforums.ui.base.IntentData {
        String url;
        String title;
        boolean enableScale;

        boolean showProgress = true;
        boolean autoTitle = true;
        boolean enablePullRefresh = true;

        public IntentData setEnableScale(boolean enableScale) {
            this.enableScale = enableScale;
            return this;
        }

        public IntentData setUrl(String url) {
            this.url = url;
            return this;
        }

        public IntentData setTitle(String title) {
            this.title = title;
            return this;
        }

        public IntentData setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * When true, back closes the page at once instead of going back through the web history.
         */
        boolean backToFinish = false;

        public IntentData setBackToFinish(boolean backToFinish) {
            this.backToFinish = backToFinish;
            return this;
        }



        /**
         * When true, a hero picked in the page is posted to LiveDataBus and the page finishes;
         * otherwise the guide list for that hero is loaded.
         */
        boolean callbackSelected;

        public IntentData setCallbackSelected(boolean callbackSelected) {
            this.callbackSelected = callbackSelected;
            return this;
        }

        public IntentData setAutoTitle(boolean autoTitle) {
            this.autoTitle = autoTitle;
            return this;
        }

        public IntentData setEnablePullRefresh(boolean enablePullRefresh) {
            this.enablePullRefresh = enablePullRefresh;
            return this;
        }

        boolean showShare;

        public IntentData setShowShare(boolean showShare) {
            this.showShare = showShare;
            return this;
        }
    }

    NEWebView webView;
    IntentData intentData;
    DefaultPullRefreshLayout pullRefreshLayout;
    protected WebViewInterceptor webViewClient = new WebViewInterceptor() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Runs on every navigation, so the close icon appears as soon as there is history to
            // go back to.
            showCloseIconIfCanGoBack();
            if (StringUtil.noEmpty(url)) {
                // Lower-casing makes the check ignore case, e.g. "TEL:123" also matches; returning
                // true stops the web view loading the link, and the dialer opens only once
                // CALL_PHONE is granted.
                if (url.toLowerCase().startsWith("tel:")) {
                    final Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    requestPermission(new PermissionResultCallback.Callback() {
                        @Override
                        public void onGranted(PermissionHelper.Permission... permissions) {
                            startActivity(dialIntent);
                        }
                    }, PermissionHelper.Permission.CALL_PHONE);
                    return true;
                } else if (url.toLowerCase().endsWith(".apk")) {
                    hideKeyboard();
                    // The keyboard is hidden, the link goes to the system browser, and that call's
                    // result decides whether the web view skips the link.
                    return ToolUtil.openInSystemBroswer(NEWebActivity.this, url);
                }
            }
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // With autoTitle the page's own title is shown; otherwise the IntentData title is set
            // again, overriding what the page reports.
            if (intentData.autoTitle) {
                setTitle(title);
            } else {
                setTitle(intentData.title);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors and page-finished events all end the refresh, so the spinner stops whether
            // the load succeeds or fails.
            pullRefreshLayout.finishRefresh();


        }

        @Override
        public void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedResourceError(view, request, error);
            pullRefreshLayout.finishRefresh();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pullRefreshLayout.finishRefresh();
        }
    };

    protected JsBridgeHandler heroSelectListener = new JsBridgeHandler() {

        @Override
        public void onHeroSelected(int heroId) {
            // Without intent data the hero guide list is loaded and nothing is stored.
            if (intentData != null) {
                MobaPreferences.putInt("sp_selected_hero", heroId);
                if (intentData.callbackSelected) {
                    LiveDataBus.INSTANCE.getSelectHeroLiveData().setOrPostValue(heroId);
                    finish();
                } else {
                    webView.loadUrl(Define.getGonglueListUrl(heroId));
                }
            } else {
                webView.loadUrl(Define.getGonglueListUrl(heroId));
            }
        }

        @Override
        public void onEquipSelected(int equipId) {
            webView.loadUrl(Define.getEquipPageUrl(equipId));
        }
    };

    @Override
    protected void initView(View view) {
        pullRefreshLayout = findViewById(ViewIds.view_pull_fresh);
        webView = (NEWebView) findViewById(ViewIds.web_view);
        intentData = getIntentData();

        // If the web view, the intent data or a non-empty URL is missing, nothing is set up: no
        // URL loads and neither callback object is attached.
        if (webView != null && intentData != null && StringUtil.noEmpty(intentData.url)) {
            setupWebView(webView, intentData);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_webview;
    }

    @Override
    public boolean handleBack() {
        // backToFinish wins over history; returning false leaves the back press to the default
        // handling when there is no history.
        if (intentData != null && intentData.backToFinish) {
            finish();
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            showCloseIconIfCanGoBack();
            webView.goBack();
            return true;
        }
        return false;
    }

    protected void showCloseIconIfCanGoBack() {
        if (webView.canGoBack()) {
            // The title is blanked with a single space and the close drawable goes on the left of
            // the title bar's left text view.
            setTitleText(" ");
            ViewUtil.setCompoundDrawables(titleBar.getLeftTextView(), DrawableIds.ic_h5_close, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is pause, drop this activity's two handler references, clear child views,
        // then destroy; any exception on the way is caught and ignored.
        try {
            webView.onPause();
            webViewClient = null;
            heroSelectListener = null;
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onTitleLeftClick(View textView) {
        // A click on a TextView finishes the page at once; any other view goes through
        // onBackPressed.
        if (textView instanceof TextView) {
            finish();
        } else {
            onBackPressed();
        }
    }

    protected void setupWebView(final NEWebView webView, final IntentData data) {
        setTitle(intentData.title);
        webView.setShowProgress(data.showProgress);
        webView.setWebViewInterceptor(webViewClient);
        webView.setWebViewJsBridgeHandler(heroSelectListener);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        if (intentData.enableScale) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        pullRefreshLayout.setPullEnabled(data.enablePullRefresh);
        // The load runs in the callback handed to RxUtils.delayCallback with 150L, and failures go
        // to CallbackHelper.handleError.
        RxUtils.delayCallback(150L, new ResultCallback2<Long>() {
            @Override
            public void onCall(Long result) {
                webView.loadUrl(data.url);
            }

            @Override
            public void onError(Throwable e) {
                CallbackHelper.handleError(this, e);
            }
        });
        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the page shown now, which after in-page navigation may differ from
                // data.url.
                webView.reload();
            }
        });
    }
}
