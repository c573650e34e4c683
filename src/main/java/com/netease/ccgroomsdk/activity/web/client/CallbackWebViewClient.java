/*
 * A WebViewClient that forwards page events to a WebViewCallback and routes navigation. Page start
 * hides the error view and shows loading, page finish reports the loaded URL, and a load error
 * shows the error view. URLs starting with "http" load in the same view with a Referer header
 * taken from the current page. URLs carrying need_urs_auth=1 go to the SDK's auth proxy, and other
 * schemes open as ACTION_VIEW intents in installed apps, with a toast when that fails. SSL errors
 * always cancel the load.
 */
package com.netease.ccgroomsdk.activity.web.client;

import app.ui.ToastUtil2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.UrlUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.web.callback.WebViewCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackWebViewClient extends WebViewClient {

    /**
     * Held weakly so the client does not keep its host alive; every use checks both the reference
     * and its target for null.
     */
    protected WeakReference<WebViewCallback> callbackRef;

    public CallbackWebViewClient(WebViewCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Returns null once the callback has been collected or returns no activity.
     */
    private Activity getActivity() {
        if (callbackRef != null) {
            WebViewCallback callback = callbackRef.get();
            if (callback != null) {
                return callback.getActivity();
            }
        }
        return null;
    }

    private boolean processCommonRedirection(String uri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Apps are looked up through the SDK's global context, so this works even when no activity
        // is available.
        List<ResolveInfo> resolveInfos = CCGRoomSDKMgr.mContext.getPackageManager().queryIntentActivities(intent, 0);

        if (!resolveInfos.isEmpty()) {
            //安装了可以处理此协议的应用，先尝试唤起
            boolean isSuccess = false;
            try {
                // If the activity is gone, nothing is started, yet isSuccess still becomes true
                // and the URL counts as handled.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
                isSuccess = true;
            } catch (Exception e) {
                // A failed launch is logged, shows a toast and returns false.
                NativeLogWriter.error("BaseWebViewClient", "processCommonRedirection", e, new Object[0]);
                showNotInstalledToast(uri);
            }
            return isSuccess;
        } else {
            //没有安装可以处理此协议的应用
            NativeLogWriter.warn("BaseWebViewClient", "processCommonRedirection: handle redirect failure");
            showNotInstalledToast(uri);
        }

        return false;
    }

    private void showNotInstalledToast(String uri) {
        // The message depends on the scheme prefix: "weixin" and "alipays" URLs get app-specific
        // not-installed messages, and every other scheme gets a generic jump-failure message.
        if (uri.startsWith("weixin")) {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "您尚未安装微信客户端", 0);
        } else if (uri.startsWith("alipays")) {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "您尚未安装支付宝客户端", 0);
        } else {
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, "应用跳转失败", 0);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callbackRef != null) {
            WebViewCallback callback = callbackRef.get();
            if (callback != null) {
                // The error view is hidden first, so reloading after a failure does not leave the
                // old error over the new page.
                callback.hideErrorView();
                callback.showLoading();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callbackRef != null) {
            WebViewCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onPageLoaded(view, url);
            }
        }
        // The callback runs before the base class handles the finished page.
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        NativeLogWriter.info("BaseWebViewClient", "onReceivedError");
        if (callbackRef != null) {
            WebViewCallback callback = callbackRef.get();
            if (callback != null) {
                callback.showErrorView();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (null != handler) {
            // Cancelling makes any page with a certificate error stop loading rather than proceed.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView handle an empty URL itself.
        if (StringUtils.isEmptyOrNull(url)) {
            return false;
        }
        // startsWith("http") matches both http and https; the page is loaded here with a Referer,
        // and true stops the WebView's default navigation. Non-http URLs go on to the auth check
        // and then to app redirection.
        if (url.startsWith("http")) {
            loadUrl(view, url);
            return true;
        }
        //如果需要urs的鉴权重定向,直接返回.
        if (isUrsAuthRedirect(url)) {
            // The auth proxy accepted the URL, so the WebView must not load it.
            return true;
        }
        // 处理可以直接定向的协议,如微信/支付宝等.
        return processCommonRedirection(url);
    }

    private void setLoadingVisible(boolean isVisible) {
        if (callbackRef != null) {
            WebViewCallback callback = callbackRef.get();
            if (callback != null) {
                callback.setLoadingVisible(isVisible);
            }
        }
    }

    /**
     * 是否是需要跳转urs鉴权的url.
     * 如果要跳转urs鉴权,执行跳转,并返回true,否则返回false.
     * @return true if execut auth request, false otherwise.
     */
    private boolean isUrsAuthRedirect(String url) {
        // Needs the key present with a value of exactly "1", an initialised SDK and a proxy that
        // accepts the URL; otherwise it returns false and the URL falls through to app
        // redirection.
        Map<String, String> params = UrlUtil.parseQueryParams(url);
        if (params.containsKey("need_urs_auth") && "1".equals(params.get("need_urs_auth"))) {
            if (CCGRoomSDKMgr.hasInitSDK() && CCGRoomSDKMgr.getInstance().onRedirectAuthProxy(url)) {
                return true;
            }
        }
        return false;
    }

    public void loadUrl(WebView webView, String url) {
        // The loading indicator is hidden through the callback before the new load starts.
        setLoadingVisible(false);
        WebViewHelper.loadUrlWithHeaders(webView, url, buildRefererHeaders(webView));
    }

    /**
     * 构建加载头信息。
     *
     * @param webView WebView
     * @return 加载头信息
     */
    public static Map<String, String> buildRefererHeaders(WebView webView) {
        // The Referer is the URL the view is showing now, meaning the page being navigated away
        // from.
        String refer = "";
        if (webView != null) {
            refer = webView.getUrl();
        }
        if (StringUtils.isNotEmpty(refer)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", refer);
            return headers;
        }
        // With no usable current URL there are no headers, and loadUrlWithHeaders then does a
        // plain load.
        return null;
    }

}
