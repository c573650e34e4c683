/*
 * Injects a bridge script into WebView pages whose URL passes the config whitelist, reading it
 * from an asset file and putting the SDK configuration in place of a placeholder token. The page
 * calls back through JavaScript alerts: onJsAlert passes each message from a whitelisted URL to
 * InjectedBridgeApi.dispatch, then confirms or cancels the alert depending on the result.
 * PageLoadState keeps the last seen URL and a pending flag across progress callbacks, so the
 * script is injected once per URL load. isBridgeVersionMatch compares the version declared in the
 * same asset with the version this code expects.
 */
package com.netease.mpay.widget.webview.js;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BridgeChromeClient extends AdvancedWebChromeClient {
    /**
     * The whitelist check runs twice: before an alert is dispatched and before a script is
     * injected.
     */
    private Config config;

    private PageLoadState pageState = new PageLoadState();

    private Activity activity;
    /**
     * Created once in the constructor and shared by alert dispatch and script injection, which
     * reads getSdkConfig from it.
     */
    private InjectedBridgeApi bridgeApi;


    protected BridgeChromeClient(Activity activity, Config config, JsBridgeCallback callback) {
        this.activity = activity;
        this.config = config;
        bridgeApi = new InjectedBridgeApi(activity, config, callback);
    }

    /**
     * 确定Bridge文件的版本号与当前SDK是消息匹配的
     */
    protected static boolean isBridgeVersionMatch(Activity activity) {
        // Stays false if the asset is missing or unreadable, has no version line, or declares
        // another version; exceptions are logged and never thrown.
        boolean result = false;
        try {
            InputStream inputStream = activity.getAssets().open("netease_mpay_webview_js/netease_mpay__bridge.data");
            InputStreamReader input = new InputStreamReader(inputStream);
            BufferedReader buffreader = new BufferedReader(input);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                // Only the first line containing the key is parsed, and the whole trimmed line
                // must be a JSON object; the loop stops there even when the version does not
                // match.
                if (line.contains("version_code")) {
                    String version = new JSONObject(line.trim()).optString("version_code");
                    if (!TextUtils.isEmpty(version) && TextUtils.equals(version, "1.5.0")) {
                        result = true;
                    }
                    break;
                }
            }
            inputStream.close();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return result;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Alerts from URLs that fail the whitelist are cancelled and never reach the dispatcher.
        boolean checkResult = config.checkWhiteList(url);

        boolean ret = true;
        if (checkResult) {

            ret = bridgeApi.dispatch(message);
            if (ret) {
                result.confirm();
            } else {
                result.cancel();
            }

        } else {

            result.cancel();
            ret = false;
        }

        return ret;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view != null) {
            // shouldInject must run on every progress event, even when injection is skipped,
            // because it updates lastUrl and the pending flag.
            if (pageState.shouldInject(view, newProgress)) {
                //只对白名单内的页面注入
                if (config.checkWhiteList(pageState.lastUrl)) {
                    pageState.injectBridgeScript(view);
                }
            }

            super.onProgressChanged(view, newProgress);


        }
    }

    private class PageLoadState {
        /**
         * Progress at or below this value re-arms injection and never triggers it.
         */
        final int progressThreshold = 25;
        boolean needsInject = false;
        String lastUrl = null;

        void injectBridgeScript(WebView view) {
            StringBuilder builder = new StringBuilder();

            try {
                InputStream inputStream = activity.getAssets().open("netease_mpay_webview_js/netease_mpay__bridge.data");
                InputStreamReader input = new InputStreamReader(inputStream);
                BufferedReader buffreader = new BufferedReader(input);
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    if (line.contains("sdk_config_template")) {
                        // readLine strips line terminators and nothing is appended between lines,
                        // so the script is joined into a single line and must stay valid without
                        // newlines.
                        builder.append(line.replace("sdk_config_template", bridgeApi.getSdkConfig()));
                    } else {
                        builder.append(line);
                    }
                }
                inputStream.close();
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

            // A read failure still evaluates whatever was gathered, possibly an empty script.
            String script = "javascript:" + builder.toString();
            if (Build.VERSION.SDK_INT >= 19) {
                view.evaluateJavascript(script, null);
            } else {
                view.loadUrl(script);
            }
        }

        /**
         * Example on KitKat or newer, loading URL A: progress 10 sets the flag and returns false;
         * 60 returns false; 100 returns true and clears the flag; a later 100 returns false. Below
         * KitKat, the first progress above 25 returns true.
         */
        boolean shouldInject(WebView view, int newProgress) {
            boolean ret = true;

            //判断url是否发生了变化
            String url = view.getUrl();
            // A URL change re-arms injection even when no low-progress event comes first.
            if (!TextUtils.equals(lastUrl, url)) {
                needsInject = true;
                lastUrl = url;
            }

            if (newProgress <= progressThreshold) {
                needsInject = true;
                ret = false;
            } else {
                if (needsInject) {
                    //高版本满足100%加载完毕后注入，低版本满足progressThreshold之后即可注入
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        ret = true;
                        needsInject = false;
                    } else {
                        ret = newProgress >= 100;
                        if (ret) {
                            needsInject = false;
                        }
                    }
                } else {
                    ret = false;
                }
            }

            return ret;
        }
    }
}
