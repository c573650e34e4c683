/*
 * Hosts a WebViewEx page inside a FragmentActivity and answers the page's callbacks as its
 * WebViewExListener. onCreate builds the WebConfig from the parsed request, loads the game's
 * server config for its URL prefix list and whitelist, sets the layout, registers the WebView and
 * tunes its settings, and later callbacks rely on the webView and webConfig it sets. Page events
 * such as pay results, redirects and titles are turned into overridable hooks, most of which are
 * empty here. Requests that FetchRequest can convert are served through FetcherFactory's fetcher,
 * and the WebView is destroyed when the presenter detaches.
 */
package com.netease.mpay.widget.webview;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.netease.mpay.BaseActivityPresenter;
import com.netease.mpay.AppSupport;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.login.AccountSession;
import com.netease.mpay.f.storage.AccountStore;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.PhotoSaver;
import com.netease.mpay.server.request.BaseAuthRequest;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.ClipboardUtils;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.FetcherFactory;
import com.netease.mpay.widget.webview.js.Config;
import com.netease.mpay.widget.webview.js.WebViewEx;
import com.netease.mpay.widget.webview.js.WebViewExListener;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseWebViewActivity<T extends BaseRequest2> extends BaseActivityPresenter<T> implements WebViewExListener {

    /**
     * This is set in onCreate and reset to null in onDetachedFromWindow, which is why
     * onActivityResult checks it first.
     */
    protected WebViewEx webView;
    private int layoutId;
    private int webViewId;

    /**
     * This holds the URL prefixes taken from the game's server config in onCreate.
     * shouldOverrideUrlLoading scans it, so it must be filled before any navigation.
     */
    private ArrayList<String> urlWhitelist;

    /** What a page is shown for: the game, the user type and the SDK config of its request. */
    public static class WebConfig {
        public final BaseRequest2.BaseParams params;

        public WebConfig(BaseRequest2.BaseParams params) {
            this.params = params;
        }
    }

    private WebConfig webConfig;

    /**
     * layoutId becomes the content view, and webViewId must name a WebViewEx inside that layout,
     * because onCreate casts the view it finds to WebViewEx.
     */
    public BaseWebViewActivity(FragmentActivity actv, int layoutId, int webViewId) {
        super(actv);
        this.layoutId = layoutId;
        this.webViewId = webViewId;
    }

    /** The plain web page layout. */
    public BaseWebViewActivity(FragmentActivity actv) {
        this(actv, R.layout.netease_mpay__login_web_page, R.id.netease_mpay__login_web_page);
    }

    /** Read once in onCreate, after the request is parsed. */
    protected WebConfig createWebConfig() {
        // webConfig.params feeds onCreate, onTokenRefresh and saveImage. An override must
        // therefore return a config whose params are non-null.
        return new WebConfig(request.getParams());
    }

    /** Loads the service page of a rule. */
    protected void runTask(ServiceRuleType rule) {
        // buildUrl receives null, so the page URL comes only from the rule itself.
        webView.loadUrl(rule.buildUrl(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so the page is laid out without fullscreen.
        AdUtils.clearFullscreen(activity);

        webConfig = createWebConfig();
        // The server config is loaded per game id. It provides both the navigation prefixes kept
        // here and the whitelist passed to the WebView's Config.
        ServerConfig settings = new AccountSession(activity, webConfig.params.gameId).gameConfig().load();
        urlWhitelist = settings.urlWhitelist;

        activity.setContentView(layoutId);

        webView = (WebViewEx) activity.findViewById(webViewId);
        // The first Config argument is true whenever the request's config maps to any orientation
        // other than portrait. The last argument picks "tv" or "games" from GlobalConfig.isTvMode.
        webView.regist(activity, new Config(AppSupport.toScreenOrientation(webConfig.params.config) != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "a3.15.0", GlobalConfig.debugMode, GlobalConfig.isTvMode ? "tv" : "games").enableUploadFile(1080).setWhiteList(settings.whiteList), this);

        // The cache folder is named after the package of the runtime class, so a subclass in
        // another package gets its own folder under the app cache directory.
        String dir = new File(activity.getApplicationContext().getCacheDir(), getClass().getPackage().getName()).getAbsolutePath();
        // 1024 * 1024 * 16 = 16,777,216 bytes, which is 16 MiB of application cache.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 16);
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        // With multiple windows enabled, a page's window.open reaches onCreateWindow instead of
        // replacing the current page.
        webView.getSettings().setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In compatibility mode an https page may still load some http content. The setting is
            // applied only on API 21 and above, where it exists.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new WebViewDownloadListener(activity, new WebViewDownloadListener.DownloadCallback() {
            @Override
            public void onCancel() {
                // A cancelled download moves the page back one step in history, and does nothing
                // when there is no history.
                goBack();
            }

            @Override
            public void onDownload(String url) {
                AdUtils.openUrl(activity, url);
            }

            private void goBack() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }));

        // When the checker is enabled and an upgrade is needed, a non-cancelable-flagged dialog
        // offers upgrade or cancel, and cancel does nothing. When the checker is enabled but no
        // upgrade is needed, the same message is shown with only an OK button.
        if (UpgradeChecker.isEnabled()) {
            if (UpgradeChecker.needsUpgrade(activity)) {
                new AlertDialogs(activity).showDialog(activity.getString(R.string.netease_mpay__webview_need_upgrade),
                        activity.getString(R.string.netease_mpay__upgrade),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpgradeChecker.openUpgrade(activity);
                            }
                        },
                        activity.getString(R.string.netease_mpay__cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, false);
            } else {
                new AlertDialogs(activity).showMessageOrCallback(activity.getString(R.string.netease_mpay__webview_need_upgrade),
                        activity.getString(R.string.netease_mpay__ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        }
    }

    @Override
    public final void alert(String message) {
        // This is final, so every page's JavaScript alert goes through the toast widget with an OK
        // label.
        getToastWidget().showMessage(message, activity.getString(R.string.netease_mpay__ok));
    }

    public void onPayResult(int result) {
    }

    @Override
    public void changeNavigationTitle(String title) {
        setTitle(title);
    }

    @Override
    public void closeWindow() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void jumpToMobileChangePage() {
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // The new window gets a fresh WebView that is handed to the transport and never attached
        // to a view. On any exception the method logs it and returns false, so the window is not
        // opened.
        boolean result = false;
        try {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            WebView newWebView = new WebView(view.getContext());
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            result = true;
        } catch (NullPointerException e) {
            Logger.log(e);
        } catch (ClassCastException e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    @Override
    public void onError(int type) {
    }

    @Override
    public void onMobileBindRelatedAccount(String ursId) {

    }

    @Override
    public void onMobileChanged(String oldMobile) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPayFinished(int status) {
        Logger.log("WebViewJs: onPayFinished - " + status);

        // The page's codes 1, 2 and 3 are shifted down by one before reaching onPayResult, so
        // status 2 becomes result 1. Any other status is logged and dropped.
        switch (status) {
            case 1:
                onPayResult(0);
                break;
            case 2:
                onPayResult(1);
                break;
            case 3:
                onPayResult(2);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPayRedirect(int target) {
        // Codes 1 to 5 map to home, close, recharge, bind and settings in that order. Other codes
        // are ignored.
        switch (target) {
            case 1:
                onRedirectHome();
                break;
            case 2:
                closeWindow();
                break;
            case 3:
                onRedirectRecharge();
                break;
            case 4:
                onRedirectBind();
                break;
            case 5:
                onRedirectSettings();
                break;
            default:
                break;
        }
    }

    public void onRedirectHome() {

    }

    public void onRedirectRecharge() {

    }

    public void onRedirectBind() {

    }

    public void onRedirectSettings() {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onQrcodeLogin(String sessionId, String callback) {
    }

    @Override
    public final void onReady() {
    }

    @Override
    public void onRealnameVerify(String mobile) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.equals(view.getUrl(), "file:///android_asset/netease_mpay/loading.html") && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            changeNavigationTitle(title);
        } else {
            changeNavigationTitle("");
        }
    }

    @Override
    public void onTokenRefresh(String token) {
        // The raw value is passed through BaseAuthRequest.extractToken first. The stored account
        // changes only when a current account exists for this user type and the extracted token is
        // non-empty.
        String tk = BaseAuthRequest.extractToken(token);
        AccountStore store = new AccountSession(activity, webConfig.params.gameId).getAccountStore();

        AccountInfo3 account = store.getCurrent(webConfig.params.userType);
        if (account != null && !TextUtils.isEmpty(tk)) {
            account.token = tk;
            store.save(account, webConfig.params.userType, true);
        }
    }

    @Override
    public final void onUrsMobileLogin(String callback) {
    }

    @Override
    public void onUserLogin(String userContext) {

    }

    @Override
    public final void onUserLogout() {
    }

    @Override
    public void onVerify(String schema) {
    }

    @Override
    public void onVerifyRelatedMobile() {
    }

    @Override
    public void onVerifyRelatedMobile(String ursId) {
    }

    @Override
    public boolean isImmersive() {
        // This calls closeWindow, which is empty here and may be overridden, and then always
        // reports true.
        closeWindow();
        return true;
    }

    @Override
    public void saveImage(String url) {
        // PhotoSaver receives the game, user type and config from webConfig. Its listener reports
        // the outcome by toast.
        new PhotoSaver(activity, webConfig.params.gameId, webConfig.params.userType, webConfig.params.config, new PhotoSaver.UploadListener() {
            @Override
            public void onSuccess() {
                toast(activity.getString(R.string.netease_mpay__save_photo_album_done));
            }

            @Override
            public void onFailure() {
                toast(activity.getString(R.string.netease_mpay__save_photo_album_fail));
            }
        }).setImageUrl(url).save();
    }

    @Override
    public void saveToClipboard(String content) {
        ClipboardUtils.copyText(activity, content);
        toast(activity.getString(R.string.netease_mpay__save_to_clipboard_done));
    }

    @Override
    public void setBackButton(boolean visible) {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When the request cannot be converted, or the fetch throws, the method returns null and
        // the WebView loads the resource itself.
        FetchRequest req = FetchRequest.fromWebRequest(request);
        WebResourceResponse response = null;
        if (req != null) {
            try {
                response = toWebResponse(FetcherFactory.getFetcher().fetch(req));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return response;
    }

    // the reply as the WebView takes it: its type and charset from Content-Type, its status and body
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static WebResourceResponse toWebResponse(FetcherFactory.RequestPayload payload) {
        // If several Content-Type headers differ only in case, the last one in the map wins.
        String contentType = null;
        if (payload.headers != null) {
            for (java.util.Map.Entry<String, String> header : payload.headers.entrySet()) {
                if ("content-type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        String mimeType = "text/html";
        String charset = "UTF-8";
        if (!TextUtils.isEmpty(contentType)) {
            // The first segment becomes the MIME type, and any later "charset=" segment overrides
            // the UTF-8 default. For example, "text/css; charset=GBK" gives text/css with GBK, and
            // a missing header leaves text/html with UTF-8.
            String[] parts = contentType.split(";");
            mimeType = parts[0].trim();
            for (String part : parts) {
                if (part.trim().toLowerCase().startsWith("charset=")) {
                    charset = part.trim().substring("charset=".length());
                }
            }
        }
        // A non-2xx status returns null, so the WebView fetches the URL itself instead of showing
        // the error body.
        if (payload.statusCode < 200 || payload.statusCode >= 300) {
            return null;
        }
        // The reason phrase is always "OK", and a null body is served as an empty stream.
        return new WebResourceResponse(mimeType, charset, payload.statusCode, "OK", payload.headers,
                new java.io.ByteArrayInputStream(payload.body == null ? new byte[0] : payload.body));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Below API 21 nothing is intercepted, so the fetcher path above applies only to the
        // request-object overload.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }
        // A missing request or URL yields an empty string, which lets the WebView load normally.
        // Otherwise the decision goes to the string overload.
        return TextUtils.isEmpty(url) ? false : shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("shouldOverrideUrlLoading: " + url);
        if (!TextUtils.isEmpty(url)) {
            // URLs starting with a whitelisted prefix are handed off outside the WebView
            for (String wlUrl : urlWhitelist) {
                if (url.startsWith(wlUrl)) {
                    Logger.log("jump to " + wlUrl);
                    return AdUtils.openUrl(activity, url);
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        // the page's file chooser
        if (webView != null) {
            // The result is forwarded for every requestCode, not only for a specific one.
            webView.uploadFiles(resultCode, data);
        }
    }

    @Override
    public final void toast(String message) {
        // This is final so that subclasses cannot change how page toasts are shown.
        super.toast(message);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The view is removed from its parent before destroy, and the field is then nulled so
            // that later callbacks skip the dead view.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
