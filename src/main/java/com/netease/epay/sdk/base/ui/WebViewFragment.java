package com.netease.epay.sdk.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.handle.GetDeviceInfoHandler;
import com.netease.epay.sdk.base.hybrid.handle.GetScreenshotHandler;
import com.netease.epay.sdk.base.hybrid.handle.SetWebviewOptionHandler;
import com.netease.epay.sdk.base.hybrid.handle.TackIdPhotoHandler;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base.view.FragmentTitleBar;

import org.json.JSONObject;

/**
 * A web page with the SDK's bridge: the page calls epaySdk.call(command, json, callback) and gets
 * the handler's answer through its callback function.
 */
public class WebViewFragment extends SdkFragment {
    private WebView webView;
    private FragmentTitleBar titleBar;
    private SdkWebChromeClient chromeClient;
    private boolean backKeyActive = true;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_webview, container, false);
        titleBar = view.findViewById(R.id.ftb);
        titleBar.setTitle(getArguments().getString("title"));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new SdkWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(new Bridge(), "epaySdk");
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    /**
     * False while the page has taken the back key away; otherwise goes back in the page's history
     * and tells whether it could.
     */
    boolean onBack() {
        if (backKeyActive && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return !backKeyActive;
    }

    public void hideActionMenuAndLostBackKey() {
        backKeyActive = false;
        titleBar.setBackVisible(false);
    }

    public void showAllActionMenuAndActiveBackKey() {
        backKeyActive = true;
        titleBar.setBackVisible(true);
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    private FinanceHandler handlerOf(String command) {
        switch (command) {
            case "getDeviceInfo":
                return new GetDeviceInfoHandler();
            case "getScreenshot":
                return new GetScreenshotHandler();
            case "setWebviewOption":
                return new SetWebviewOptionHandler();
            case "takeIdPhoto":
                return new TackIdPhotoHandler();
            default:
                return null;
        }
    }

    private boolean isTrustedPage() {
        Uri start = Uri.parse(String.valueOf(getArguments().getString("url")));
        String currentUrl = webView.getUrl();
        if (currentUrl == null || start.getScheme() == null || start.getHost() == null) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        return start.getScheme().equalsIgnoreCase(current.getScheme())
                && start.getHost().equalsIgnoreCase(current.getHost())
                && start.getPort() == current.getPort();
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String command, final String json, final String callback) {
            UIDispatcher.runOnUiThread(command, new Runnable() {
                @Override
                public void run() {
                    JsCallback jsCallback = new JsCallback() {
                        @Override
                        public void confirm(FinanceRep rep) {
                            webView.evaluateJavascript(callback + "(" + rep.toJson() + ")", null);
                        }
                    };
                    if (!isTrustedPage()) {
                        return;
                    }
                    FinanceHandler handler = handlerOf(command);
                    if (handler == null || getActivity() == null) {
                        jsCallback.confirm(FinanceRep.createRep(1, "unknown command", command));
                        return;
                    }
                    try {
                        handler.handle(command, webView, getActivity(), json == null ? null : new JSONObject(json), jsCallback);
                    } catch (Exception e) {
                        jsCallback.confirm(FinanceRep.createRep(2, e.getMessage(), command));
                    }
                }
            });
        }
    }
}
