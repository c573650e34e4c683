package com.netease.mpay.widget.webview.js;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The native side of the JS bridge. The injected script sends each command as the text of an
 * alert: a JSON object {"method": name, "data": argument, "extra": second argument}; the names are
 * those of JsBridgeCallback. getSdkConfig is the configuration the script is given.
 */
class InjectedBridgeApi {
    private final Activity activity;
    private final Config config;
    private final JsBridgeCallback callback;

    InjectedBridgeApi(Activity activity, Config config, JsBridgeCallback callback) {
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    String getSdkConfig() {
        JSONObject sdkConfig = new JSONObject();
        try {
            sdkConfig.put("is_landscape", config.isLandscape)
                    .put("version_code", config.versionCode)
                    .put("debug", config.debug)
                    .put("app_type", config.appType)
                    .put("upload_file", config.uploadFile.enabled);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
        return sdkConfig.toString();
    }

    /** True when the message was a command of the bridge; anything else is left to the page. */
    boolean dispatch(String message) {
        if (TextUtils.isEmpty(message) || activity.isFinishing()) {
            return false;
        }
        JSONObject command;
        try {
            command = new JSONObject(message);
        } catch (JSONException e) {
            return false;
        }
        String method = command.optString("method");
        Object value = command.opt("data");
        String data = value == null || value == JSONObject.NULL ? null : value.toString();
        if ("openExternalUrl".equals(method)) {
            callback.openExternalUrl(data);
        } else if ("setInterceptPrefixes".equals(method)) {
            ArrayList<String> prefixes = new ArrayList<String>();
            JSONArray list = command.optJSONArray("data");
            for (int i = 0; list != null && i < list.length(); i++) {
                prefixes.add(list.optString(i));
            }
            callback.setInterceptPrefixes(prefixes);
        } else if ("alert".equals(method)) {
            callback.alert(data);
        } else if ("changeNavigationTitle".equals(method)) {
            callback.changeNavigationTitle(data);
        } else if ("closeWindow".equals(method)) {
            callback.closeWindow();
        } else if ("jumpToMobileChangePage".equals(method)) {
            callback.jumpToMobileChangePage();
        } else if ("onError".equals(method)) {
            callback.onError(command.optInt("data"));
        } else if ("onMobileBindRelatedAccount".equals(method)) {
            callback.onMobileBindRelatedAccount(data);
        } else if ("onMobileChanged".equals(method)) {
            callback.onMobileChanged(data);
        } else if ("onPayFinished".equals(method)) {
            callback.onPayFinished(command.optInt("data"));
        } else if ("onPayRedirect".equals(method)) {
            callback.onPayRedirect(command.optInt("data"));
        } else if ("onQrcodeLogin".equals(method)) {
            callback.onQrcodeLogin(data, command.optString("extra", null));
        } else if ("onReady".equals(method)) {
            callback.onReady();
        } else if ("onRealnameVerify".equals(method)) {
            callback.onRealnameVerify(data);
        } else if ("onTokenRefresh".equals(method)) {
            callback.onTokenRefresh(data);
        } else if ("onUrsMobileLogin".equals(method)) {
            callback.onUrsMobileLogin(data);
        } else if ("onUserLogin".equals(method)) {
            callback.onUserLogin(data);
        } else if ("onUserLogout".equals(method)) {
            callback.onUserLogout();
        } else if ("onVerify".equals(method)) {
            callback.onVerify(data);
        } else if ("onVerifyRelatedMobile".equals(method)) {
            if (data == null) {
                callback.onVerifyRelatedMobile();
            } else {
                callback.onVerifyRelatedMobile(data);
            }
        } else if ("saveImage".equals(method)) {
            callback.saveImage(data);
        } else if ("saveToClipboard".equals(method)) {
            callback.saveToClipboard(data);
        } else if ("setBackButton".equals(method)) {
            callback.setBackButton(command.optBoolean("data"));
        } else if ("toast".equals(method)) {
            callback.toast(data);
        } else {
            return false;
        }
        return true;
    }
}
