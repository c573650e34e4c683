package com.netease.mpay.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.AdUtils;

/**
 * Whether the device's system WebView is too old for the SDK's pages, and where it is updated:
 * the app store page of the WebView package.
 */
class UpgradeChecker {
    /** The oldest WebView major version (Chrome numbering) whose pages the bridge runs on. */
    private static final int MIN_MAJOR_VERSION = 37;

    private static PackageInfo currentWebView() {
        try {
            return Build.VERSION.SDK_INT >= 26 ? WebView.getCurrentWebViewPackage() : null;
        } catch (Throwable t) {
            Logger.log(t);
            return null;
        }
    }

    /** True when the WebView is known and older than the SDK's pages need. */
    static boolean isEnabled() {
        PackageInfo webView = currentWebView();
        if (webView == null || webView.versionName == null) {
            return false;
        }
        try {
            return Integer.parseInt(webView.versionName.split("\\.")[0]) < MIN_MAJOR_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Intent storePage(Activity activity) {
        PackageInfo webView = currentWebView();
        return webView == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + webView.packageName));
    }

    /** True when an app can open the WebView's store page. */
    static boolean needsUpgrade(Activity activity) {
        Intent intent = storePage(activity);
        return intent != null && intent.resolveActivity(activity.getPackageManager()) != null;
    }

    static void openUpgrade(Activity activity) {
        Intent intent = storePage(activity);
        if (intent != null) {
            AdUtils.openUrl(activity, intent.getDataString());
        }
    }
}
