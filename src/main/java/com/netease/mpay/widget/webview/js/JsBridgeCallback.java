package com.netease.mpay.widget.webview.js;

import java.util.ArrayList;

/** The commands a page sends through the JS bridge (see InjectedBridgeApi). */
public interface JsBridgeCallback {
    void openExternalUrl(String url);

    void setInterceptPrefixes(ArrayList<String> prefixes);

    void alert(String message);

    void changeNavigationTitle(String title);

    void closeWindow();

    void jumpToMobileChangePage();

    void onError(int errorCode);

    void onMobileBindRelatedAccount(String data);

    void onMobileChanged(String data);

    void onPayFinished(int payResult);

    void onPayRedirect(int methodIndex);

    void onQrcodeLogin(String data, String extra);

    void onReady();

    void onRealnameVerify(String data);

    void onTokenRefresh(String data);

    void onUrsMobileLogin(String data);

    void onUserLogin(String data);

    void onUserLogout();

    void onVerify(String data);

    void onVerifyRelatedMobile();

    void onVerifyRelatedMobile(String data);

    void saveImage(String url);

    void saveToClipboard(String text);

    void setBackButton(boolean visible);

    void toast(String text);
}
