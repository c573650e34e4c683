package com.netease.ntunisdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a web page of the platform SDK in a dialog; the page talks back through its
 * CallbackInterface bridge (close, log, toast, echoes), and every call also reaches the
 * caller's callback.
 */
public class WebViewProxy {
    private static final String TAG = "UniSDK WebViewProxy";

    public interface WebViewCallback {
        void onCallback(String action, String data);
    }

    private final Context mContext;
    private final WebViewCallback mCallback;
    private Dialog dialog;

    public WebViewProxy(Context context, WebViewCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void open(String url) {
        WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CallbackInterface(), "CallbackInterface");
        webView.loadUrl(url);
        dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }

    void closeWebView() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    class CallbackInterface {
        /**
         * Exposed to page JavaScript, so it runs on a WebView background thread rather than the UI
         * thread.
         */
        @JavascriptInterface
        public void nativeCall(final String action, final String data) {
            UniSdkUtils.i(TAG, "WebViewProxy [CallbackInterface] $CallbackInterface.nativeCall, action:" + action + ", data:" + data);
            // A null action throws NullPointerException here, before anything is logged or forwarded.
            if(action.equals("close")){
                closeWebView();
            }
            else if(action.equals("log")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String tag = jsonObject.getString("tag");
                    String msg = jsonObject.getString("message");
                    UniSdkUtils.i(tag, msg);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(action.equals("toast")) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String msg = obj.getString("message");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(action.equals("echoes")){ //echoes 结果回调
                try {


                    UniSdkUtils.i(TAG, "WebViewProxy [CallbackInterface] echoes callback");

                    JSONObject jsonRet = new JSONObject();
                    jsonRet.put("methodId", "ntOpenEchoes");
                    jsonRet.put("result", "0");
                    ((SdkBase) SdkMgr.getInst()).extendFuncCall(jsonRet.toString());
                    String msg = new JSONObject(data).getString("message");
                    UniSdkUtils.d(TAG, "WebViewProxy [CallbackInterface]  echoes message=" +msg);
                    SDKEchoes.getInstance().setmFeedbackMsg(msg);
                    SDKEchoes.getInstance().echo2SA();
                }catch (JSONException e) {
                    UniSdkUtils.i(TAG, "WebViewProxy [CallbackInterface]  echoes JSONException=" + e);
                    e.printStackTrace();
                }
            }
            // Every action, including close, log, toast, echoes and unrecognised ones, is forwarded to
            // the registered callback after the built-in handling, with the original action and data.
            if(mCallback != null) {
                SdkBase inst = (SdkBase) SdkMgr.getInst();
                // Property value 2 hands the callback to the GL thread; any other value, including the
                // default of 1 when the property is unset, uses the UI thread.
                if(inst.getPropInt("WEBVIEW_CALLER_THREAD", 1) == 2) {
                    inst.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onCallback(action, data);
                        }
                    });
                } else {
                    // mContext must be an Activity here, or this cast throws ClassCastException.
                    Activity act = (Activity) mContext;
                    // Callback on UI thread
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {  //实现webview回调
                            mCallback.onCallback(action, data);
                        }
                    });
                }
            }
        }
    }
}
