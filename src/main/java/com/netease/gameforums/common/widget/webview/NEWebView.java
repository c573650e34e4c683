/*
 * A WebView set up for the app's pages. The three-argument constructor wraps the context and then
 * configures settings, installs a WebViewClient and a WebChromeClient, registers WebViewJsBridge
 * under the name "pajzs", and hides a fixed-text entry in the host activity. Page events are
 * forwarded to an optional WebViewInterceptor and drive an optional thin progress bar. Network
 * images are blocked until a page finishes; at that point images are unblocked, the scroll offset
 * saved for that URL is restored, and a script shrinks images wider than the page.
 */
package com.netease.gameforums.common.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.NetUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.VersionUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.ui.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.core.res.R;

public class NEWebView extends WebView {
    private static final String TAG = "NEWebView";
    private boolean showProgress;
    /**
     * Read by WebViewJsBridge each time a page calls the bridge; while it is null, those calls are
     * dropped.
     */
    protected JsBridgeHandler jsBridgeHandler;
    private ProgressBar progressBar;
    private WebViewInterceptor interceptor;
    /**
     * Static and keyed by URL, so it is shared by every instance: a new view that finishes loading
     * the same URL returns to the old offset. Nothing here removes entries.
     */
    private final static HashMap<String, Integer> scrollPositions = new HashMap<>();
    /**
     * URL of the last finished page; it is the key used to save and restore scroll offsets.
     */
    String currentUrl;
    private WebViewJsBridge jsBridge;

    public NEWebView(Context context) {
        this(context, null);
    }

    public NEWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On API 26 and above, the renderer gets bound priority, and that priority is waived while the
     * view is not visible.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= 26) {
            setRendererPriorityPolicy(RENDERER_PRIORITY_BOUND, true);
        }
        initSettings();
        initClients();
        addJsBridge();
        // Hiding the entry needs an Activity window; views built with any other context skip it.
        if (getContext() instanceof Activity) {
            hideQqBrowserEntry((Activity) getContext());
        }
    }

    private void hideQqBrowserEntry(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        final ArrayList<View> viewList = new ArrayList<>();
        // Runs on every layout of the decor view, so an entry added after this view was created is
        // still found; each pass rescans and hides only the first match.
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                viewList.clear();
                activity.getWindow().getDecorView().findViewsWithText(viewList, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (viewList.size() > 0) {
                    viewList.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void addJsBridge() {
        if (jsBridge == null) {
            jsBridge = new WebViewJsBridge(this);
        }
        // Pages reach the bridge as window.pajzs; the same bridge object is reused if this runs
        // again.
        addJavascriptInterface(jsBridge, "pajzs");
    }

    private void initClients() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images blocked in initSettings are let through from here on, so text is laid out
                // before images are fetched.
                getSettings().setBlockNetworkImage(false);
                setProgress(100);
                if (interceptor != null) {
                    interceptor.onPageFinished(view, url);
                }
                // getUrl gives the address after any redirects, which can differ from the url
                // argument.
                currentUrl = getUrl();
                // Must follow the currentUrl update, because currentUrl is the lookup key.
                restoreScrollPosition();
                // Defines ResizeImages in the page: any image wider than document.body.clientWidth
                // is set to that width, for example a 1200 px image on a 360 px body becomes 360.
                // The next line calls it.
                loadUrl("javascript:function ResizeImages() {" +
                        "var myimg,oldwidth;" +
                        "var maxwidth = document.body.clientWidth;" +
                        "for(i=0;i <document.images.length;i++){" +
                        "myimg = document.images[i];" +
                        "if(myimg.width > maxwidth){" +
                        "oldwidth = myimg.width;" +
                        "myimg.width = maxwidth;" +
                        "}" +
                        "}" +
                        "}");
                evaluateJs("javascript:ResizeImages();", null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resetting to 0 makes setProgress show the bar again for the new page.
                setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                NELog.e(TAG, String.format("onReceivedError：errorCode = %1$s, description = %2$s, failingUrl = %3$s",
                        errorCode, description, failingUrl));
                if (interceptor != null) {
                    interceptor.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The WebResourceError getters need API 23, so logging is skipped below it, but
                // the interceptor is still notified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NELog.e(TAG, String.format("onReceivedError：errorCode = %1$s, description = %2$s",
                            error.getErrorCode(), error.getDescription()));
                }
                if (interceptor != null) {
                    interceptor.onReceivedResourceError(view, request, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NELog.i(TAG, "shouldOverrideUrlLoading：" + url);
                // The interceptor may claim the URL; otherwise false lets the WebView load it
                // itself.
                if (interceptor != null && interceptor.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The interceptor hears of every SSL error before the certificate check.
                if (interceptor != null) {
                    interceptor.onReceivedSslError(view, handler, error);
                }
                if (CertificateChecker.isCertificateTrusted(error.getCertificate())) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // For a real crash, false leaves the outcome to the system. Otherwise the view
                // removes itself from its parent and is destroyed, and true reports that the app
                // handled the loss, so this instance must not be used afterwards.
                if (detail.didCrash()) {
                    return false;
                }
                ViewUtil.removeFromParent(NEWebView.this);
                NEWebView.this.destroy();
                return true;
            }
        };
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress reported by the chrome client feeds the same bar that page start and
                // finish set.
                setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (interceptor != null) {
                    interceptor.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is logged only when NELog.LOG_ENABLE is set.
                if (NELog.LOG_ENABLE) {
                    NELog.i("WEBCONSOLE", "【" + consoleMessage.messageLevel() + " " + consoleMessage.sourceId()
                            + " (" + consoleMessage.lineNumber() + ")】 :" + consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }
        };
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        // Network images stay blocked until onPageFinished clears this.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // Fixed at 100 percent, so the system font size does not scale page text.
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(AppFileHelper.getCacheDir() + "web");
        settings.setAppCacheEnabled(true);
        // The cache mode is chosen once, at construction, from the network state: a view created
        // offline serves only cached content and does not switch back when the network returns.
        if (NetUtil.checkNetEnable()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        settings.setGeolocationEnabled(true);
        // file URLs may not read other files or reach other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Appends "/moba_assistant/" and the app's version name to the default user agent, so
        // every request carries them.
        String suffix = "/moba_assistant/" + VersionUtil.getVersionName();
        settings.setUserAgentString(settings.getUserAgentString() + suffix);
    }

    public WebViewInterceptor getWebViewInterceptor() {
        return this.interceptor;
    }

    public NEWebView setWebViewInterceptor(WebViewInterceptor listener) {
        this.interceptor = listener;
        return this;
    }

    public NEWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both shorter constructors end here; the context is wrapped before super, and init runs
        // after it.
        super(wrapContext(context), attrs, defStyleAttr);
        init();
    }

    public JsBridgeHandler getWebViewJsBridgeHandler() {
        return jsBridgeHandler;
    }

    public NEWebView setWebViewJsBridgeHandler(JsBridgeHandler jsBridgeHandler) {
        this.jsBridgeHandler = jsBridgeHandler;
        return this;
    }

    /**
     * Does nothing until setShowProgress(true) has created and enabled the bar. A value of 100 or
     * more hides it; for example, 40 sets the value and makes a hidden bar visible.
     */
    private void setProgress(int newProgress) {
        if (progressBar == null || !showProgress) {
            return;
        }
        progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            progressBar.setVisibility(GONE);
        } else if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }


    /**
     * The bar is created once, with a maximum of 100 and a height of 2 dp across the top, and
     * later calls reuse it, re-adding it if it was detached. Passing false only hides it.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        if (showProgress) {
            if (progressBar == null) {
                progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progressbar));
                addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(2.0F)));
            } else {
                if (progressBar.getParent() != null) {
                    progressBar.setVisibility(VISIBLE);
                } else {
                    addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(2.0F)));
                    progressBar.setVisibility(VISIBLE);
                }
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a non-zero offset with a known URL is saved; at the top of the page, any older
        // offset saved for that URL stays in place.
        int scrollY = getScrollY();
        if (scrollY != 0 && !TextUtils.isEmpty(currentUrl)) {
            scrollPositions.put(currentUrl, scrollY);
            NELog.i(TAG, scrollPositions);
        }
        super.onDetachedFromWindow();
    }


    private void restoreScrollPosition() {
        Integer scrollY = scrollPositions.get(currentUrl);
        if (scrollY != null) {
            scrollTo(0, scrollY);
        }
    }

    /**
     * On API 19 and above the script runs through evaluateJavascript, and its result string goes
     * to the optional callback. Below that the script is loaded as a URL, and the callback is
     * never called.
     */
    public void evaluateJs(String js, @Nullable SimpleCallback<String> callback) {
        NELog.i(TAG, "执行js  ::  " + js);
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    NELog.i(TAG, "js返回  ::  " + value);
                    if (callback != null) {
                        callback.onCall(value);
                    }
                }
            });
        } else {
            loadUrl(js);
        }
    }

    @Override
    public void loadUrl(String url) {
        NELog.i(TAG, "load url " + url);
        super.loadUrl(url);
    }

    static class CertificateChecker {

        public static boolean isCertificateTrusted(SslCertificate certificate) {
            return checkCertificate(certificate, "");
        }

        private static boolean checkCertificate(SslCertificate certificate, String host) {
            // 证书校验未实现，出错的证书一律不信任
            return false;
        }
    }

    /**
     * On API 21 and 22 it returns a context built from an empty Configuration; on other versions c
     * is returned unchanged. It is static so it can run in the super call.
     */
    public static Context wrapContext(Context c) {
        int version = Build.VERSION.SDK_INT;
        return ((version >= 21) && (version < 23)) ?
                c.createConfigurationContext(new Configuration()) :
                c;
    }
}
