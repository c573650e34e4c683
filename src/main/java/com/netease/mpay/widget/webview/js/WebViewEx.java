/*
 * A WebView subclass that sets up its settings and, when regist gets a listener, installs a
 * BridgeChromeClient and an anonymous WebViewClient that forward most callbacks to that listener.
 * Bridge calls from the page arrive through a JsBridgeCallback: most are relayed to the listener,
 * but openExternalUrl and setInterceptPrefixes act on the view itself. onPageStarted and both
 * shouldOverrideUrlLoading variants check the prefix list set by the page, and a matching URL goes
 * to an external activity through ACTION_VIEW instead of loading in the view. uploadFiles has an
 * effect only after regist has installed the chrome client.
 */
package com.netease.mpay.widget.webview.js;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewEx extends WebView {
    /**
     * Set only by the page through the bridge callback. While it is null, no URL is intercepted.
     */
    private ArrayList<String> interceptPrefixes;
    /**
     * Remains null unless regist received a listener, which is why uploadFiles checks it.
     */
    private BridgeChromeClient bridgeClient;
    /**
     * A weak reference, so the view does not keep the activity from being collected. It is set
     * only when regist gets a non-null activity.
     */
    private WeakReference<Activity> activityRef;

    public WebViewEx(Context context) {
        super(context);
        // Every constructor calls this, so the interface is removed however the view is created.
        removeSearchBoxBridge();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSearchBoxBridge();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeSearchBoxBridge();
    }

    @SuppressLint("NewApi")
    public WebViewEx(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        removeSearchBoxBridge();
    }

    @SuppressLint("NewApi")
    private void removeSearchBoxBridge() {
        // Removes the interface named searchBoxJavaBridge_ only on API levels 11 through 16.
        if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT < 17) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    private void openExternalUrl(String url) {
        Activity activity = activityRef.get();
        // Does nothing for an empty URL or when the activity has been collected or is finishing.
        if (!TextUtils.isEmpty(url) && activity != null && (!activity.isFinishing())) {
            try {
                //如果系统无法进行跳转 startActivity 的话使用ActivityNotFoundException包住进行兼容
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    private boolean matchesInterceptPrefix(String url) {
        if (!TextUtils.isEmpty(url) && interceptPrefixes != null) {
            for (String interceptPrefix : interceptPrefixes) {
                // Each prefix is trimmed before matching but the URL is not. Empty prefixes are
                // skipped, since startsWith with an empty string would match every URL. Example:
                // prefix " abc:" becomes "abc:" and matches "abc:pay?x=1".
                if (!TextUtils.isEmpty(interceptPrefix) && url.startsWith(interceptPrefix.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Below API 17 the registration is dropped without notice, for every caller, so no Java
        // object is exposed to pages there.
        if (Build.VERSION.SDK_INT >= 17) {
            super.addJavascriptInterface(object, name);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void regist(final Activity activity, final Config config, final WebViewExListener listener) {
        if (activity != null) {
            // Only a weak reference is kept. The activity passed here is still used directly below
            // for the cache path and the bridge client.
            activityRef = new WeakReference<Activity>(activity);
        }

        getSettings().setDefaultTextEncodingName("UTF-8");
        // These file-URL access restrictions exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // If enabling JavaScript throws, the error is logged and setup continues.
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());

        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Without a listener only the settings are applied. No chrome client, view client, bridge
        // or URL interception is installed.
        if (listener != null) {

            // This callback is handed to the bridge dispatcher. Page requests reach the listener
            // through it, apart from the two methods that act on this view.
            bridgeClient = new BridgeChromeClient(activity, config, new JsBridgeCallback() {
                @Override
                public void openExternalUrl(String url) {
                    WebViewEx.this.openExternalUrl(url);
                }

                @Override
                public void setInterceptPrefixes(ArrayList<String> prefixes) {
                    // Replaces the whole list with the page's list object. Earlier prefixes are
                    // discarded.
                    interceptPrefixes = prefixes;
                }

                @Override
                public void alert(String message) {
                    listener.alert(message);
                }

                @Override
                public void changeNavigationTitle(String title) {
                    listener.changeNavigationTitle(title);
                }

                @Override
                public void closeWindow() {
                    listener.closeWindow();
                }

                @Override
                public void jumpToMobileChangePage() {
                    listener.jumpToMobileChangePage();
                }

                @Override
                public void onError(int errorCode) {
                    listener.onError(errorCode);
                }

                @Override
                public void onMobileBindRelatedAccount(String data) {
                    listener.onMobileBindRelatedAccount(data);
                }

                @Override
                public void onMobileChanged(String data) {
                    listener.onMobileChanged(data);
                }

                @Override
                public void onPayFinished(int payResult) {
                    listener.onPayFinished(payResult);
                }

                @Override
                public void onPayRedirect(int methodIndex) {
                    listener.onPayRedirect(methodIndex);
                }

                @Override
                public void onQrcodeLogin(String data, String extra) {
                    listener.onQrcodeLogin(data, extra);
                }

                @Override
                public void onReady() {
                    listener.onReady();
                }

                @Override
                public void onRealnameVerify(String data) {
                    listener.onRealnameVerify(data);
                }

                @Override
                public void onTokenRefresh(String data) {
                    listener.onTokenRefresh(data);
                }

                @Override
                public void onUrsMobileLogin(String data) {
                    listener.onUrsMobileLogin(data);
                }

                @Override
                public void onUserLogin(String data) {
                    listener.onUserLogin(data);
                }

                @Override
                public void onUserLogout() {
                    listener.onUserLogout();
                }

                @Override
                public void onVerify(String data) {
                    listener.onVerify(data);
                }

                @Override
                public void onVerifyRelatedMobile() {
                    listener.onVerifyRelatedMobile();
                }

                @Override
                public void onVerifyRelatedMobile(String data) {
                    listener.onVerifyRelatedMobile(data);
                }

                @Override
                public void saveImage(String url) {
                    listener.saveImage(url);
                }

                @Override
                public void saveToClipboard(String text) {
                    listener.saveToClipboard(text);
                }

                @Override
                public void setBackButton(boolean visible) {
                    listener.setBackButton(visible);
                }

                @Override
                public void toast(String text) {
                    listener.toast(text);
                }

            }
            ) {

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog,
                                              boolean isUserGesture, Message resultMsg) {

                    // The listener gets the first chance. The default handling runs only when it
                    // returns false.
                    return listener.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ? true : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // super runs first, so bridge injection happens before the listener sees the
                    // progress value.
                    super.onProgressChanged(view, newProgress);
                    listener.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // The title goes only to the listener, not to the base client.
                    listener.onReceivedTitle(view, title);
                }
            };

            // Upload support is enabled before the client is set on the view. config.uploadFile
            // must be non-null here.
            if(config.uploadFile.enabled){
                bridgeClient.enableUploadFiles(activity, config.uploadFile.limit);
            }
            setWebChromeClient(bridgeClient);

            setWebViewClient(new WebViewClient() {
                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    // A form resubmission is always resent without asking the user.
                    resend.sendToTarget();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    listener.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    try {
                        getSettings().setJavaScriptEnabled(!TextUtils.equals(url, "file://"));
                    } catch (Throwable e) {
                        ExceptionLogger.log(e);
                    }
                    super.onPageStarted(view, url, favicon);
                    // A matching URL stops the load and opens externally, and the listener's
                    // onPageStarted is not called for it.
                    if (WebViewEx.this.matchesInterceptPrefix(url)) {
                        view.stopLoading();
                        openExternalUrl(url);
                    } else {
                        listener.onPageStarted(view, url, favicon);
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    // Defaults used if reading the request or error fails: null URL, code -1 and
                    // an empty description.
                    String url = null;
                    int code = -1;
                    String description = "";
                    try {
                        url = request.getUrl().toString();
                        code = error.getErrorCode();
                        description = String.valueOf(error.getDescription());
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }

                    listener.onReceivedError(view, code, description, url);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    WebResourceResponse response = listener.shouldInterceptRequest(view, request);

                    // A null from the listener means it declined, so the default response is used.
                    return response == null ? super.shouldInterceptRequest(view, request) : response;
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    WebResourceResponse response = listener.shouldInterceptRequest(view, url);
                    return response == null ? super.shouldInterceptRequest(view, url) : response;
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Falls back to an empty URL when the request or its URL is missing. An empty
                    // URL never matches a prefix.
                    String url = "";
                    if (request != null && request.getUrl() != null) {
                        url = request.getUrl().toString();
                    }
                    boolean shouldOverride = false;
                    if (WebViewEx.this.matchesInterceptPrefix(url)) {
                        openExternalUrl(url);
                        shouldOverride = true;
                    } else {
                        // The listener decides first, then the default implementation.
                        shouldOverride = listener.shouldOverrideUrlLoading(view, request) ? true : super.shouldOverrideUrlLoading(view, request);
                    }
                    return shouldOverride;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns true when the URL was intercepted or the listener handled it.
                    // Otherwise the base client's answer is returned.
                    boolean shouldOverride = true;
                    if (WebViewEx.this.matchesInterceptPrefix(url)) {
                        openExternalUrl(url);
                    } else if (!listener.shouldOverrideUrlLoading(view, url)) {
                        shouldOverride = super.shouldOverrideUrlLoading(view, url);
                    }
                    return shouldOverride;
                }
            });
        }

    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            // Any Throwable from the base implementation is logged and not rethrown.
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }

    public void uploadFiles(int resultCode, Intent intent) {
        // Ignored if regist never installed the chrome client. Otherwise the result code and
        // intent are passed on unchanged.
        if(bridgeClient != null) {
            bridgeClient.uploadFiles(resultCode, intent);
        }
    }
}
