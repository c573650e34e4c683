/*
 * Connects a web page running in a WebView to the native room SDK. The constructor configures the
 * WebView, wraps it in a WebViewJavascriptBridge, registers with the default EventBus and starts
 * tracking the soft keyboard. After registerHandle passes this object to the bridge, the page
 * calls the @JsMethod methods by name with a JSON string and a ResponseCallback. Most of them
 * reply through getResult or getErrorResult; some instead push a result by calling the page's
 * "onCallBack" handler. Service subscriptions made by the page are kept in webEvent, and onEvent
 * forwards matching ActEvents to "onRecvServiceData". UI requests go out through WebHelperListener
 * and page data through PageDataDeliverListener, and destroy must be called last to undo the
 * registrations and release the WebView.
 */
package com.netease.ccgroomsdk.activity.browser.js;

import app.packages.PackageUtils;
import app.util.thread.UiHandler;
import app.ui.DialogActions;
import app.ui.NiftyDialog;
import app.ui.ToastUtil2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.okhttp.utils.UserAgentInterceptor;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.ActEvent;
import com.netease.cc.tcpclient.TcpConnection;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.VideoLayoutUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.CacheHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.ClickEventUtil;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.js.WebViewJavascriptBridge.ResponseCallback;
import com.netease.ccgroomsdk.activity.browser.model.CallbackMessage;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.activity.web.client.WebViewHelper;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SerializableLint")
public class WebHelper implements Serializable {

    private static final String TAG = "WebHelper";

    /**
     * Query parameter read by authWithProxy. Only the exact value "1" sends a URL to the SDK's
     * auth proxy.
     */
    private static final String KEY_NEED_AUTH = "need_urs_auth";

    /**
     * sid/cid subscriptions added by registerService and matched by onEvent. Duplicates are kept,
     * so registering the same pair twice makes a matching event go to the page twice. A cid of 0
     * matches every cid of that sid.
     */
    private final List<ActEvent> webEvent = new ArrayList<>();

    /**
     * Nulled by destroy. The two layout runnables check it so that a run already posted does
     * nothing afterwards.
     */
    protected FragmentActivity context;

    protected WebView webView;

    protected WebViewJavascriptBridge bridge;

    protected WebHelperListener mWebHelperListener;

    private PageDataDeliverListener mPageDataListener;

    /**
     * Dismissed and cleared in destroy. This class never assigns it, so whoever shows the dialog
     * sets it here.
     */
    public NiftyDialog mProgressDialog = null;

    /**
     * Keyboard state last reported to the page. heightChangeRunnable resamples the reference
     * heights only while this is false.
     */
    private boolean mIsSoftKeyboardShowing = false;

    /**
     * Kept in a field so destroy can remove the same listener instance from the decor view's
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    /**
     * Visible display frame height with the keyboard closed, in pixels. It is the baseline that
     * layoutChangeRunnable compares against. It is first set in initLayoutChangeListener and
     * refreshed by heightChangeRunnable.
     */
    private int decorViewInitHeight = 0;

    /**
     * WebView height in pixels, used as the divisor for the reported keyboard height ratio. It is
     * taken from the first layout that gives a nonzero height, and later from the WebView's global
     * visible rect.
     */
    private int webviewRealHeight = 0;

    /**
     * Wall-clock time in milliseconds of the last page open accepted by isOpen. Rejected attempts
     * leave it unchanged.
     */
    private long preTouchTime;

    /**
     * 禁止频繁打开页面的时间差
     */
    private int openPageTimeDiff = 0;

    /**
     * 成功
     */
    protected final static int RESULT_OK = 1;

    /**
     * 失败
     */
    protected final static int RESULT_ERROR = 0;

    /*
     * 提供给外部页面使用的参数
     */
    private JSONObject mParameter = null;

    /**
     * The context must already have a window, because initLayoutChangeListener reads its decor
     * view here.
     */
    public WebHelper(FragmentActivity context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // The bridge is created here, but none of this object's handlers are exposed until
        // registerHandle is called.
        this.bridge = new WebViewJavascriptBridge(context, webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Appends " cc_android_client" followed by the SDK's user-agent text to the WebView's
        // default agent, so pages can detect the host app from the agent string.
        webView.getSettings().setUserAgentString(String.format("%s cc_android_client%s",
                webView.getSettings().getUserAgentString(), UserAgentInterceptor.buildUserAgent(CCGRoomSDKMgr.mContext)));
        // setMixedContentMode only exists from API 21 onward. Compatibility mode lets a secure
        // page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This registration keeps this object reachable from EventBus until destroy unregisters
        // it. onEvent receives ActEvents from this point on.
        EventBus.getDefault().register(this);
        // Must come after webView and context are set, because the listener setup reads both.
        initLayoutChangeListener();
    }

    public void registerHandle() {
        if (bridge != null) {
            bridge.registerHandler(this);
        }
    }

    /**
     * The callback must be non-null. When logged in, the reply carries uid, session key, nickname,
     * avatar fields and the ticket and coin balances under "data".
     */
    @JsMethod
    public void getUserStatus(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject result = new JSONObject();
            if (UserPrefs.isLoggedInAndValid()) {
                result.put("uid", UserInfoController.getInstance().uid);
                result.put("ccid", UserInfoController.getInstance().sessionKey);
                result.put("nickname", UserPrefs.getNickname());
                result.put("ptype", UserPrefs.getPType());
                result.put("purl", UserPrefs.getPUrl());
                // The "urs" value is the appId held by UserInfoController, not a UserPrefs field.
                result.put("urs", UserInfoController.getInstance().appId);//urs账号
                result.put("cticket", UserPrefs.getCTicket());
                result.put("cticket_free", UserPrefs.getFreeTicket());
                result.put("cticket_paid", UserPrefs.getPaidTicket());
                result.put("goldcoin", UserPrefs.getGoldCoin());
                result.put("silvercoin", UserPrefs.getSilverCoin());
                callback.respond(getResult(RESULT_OK, "ok", result));
            } else {
                // Logged-out reply is {"code":0,"message":""}.
                callback.respond(getErrorResult(""));
            }
        } catch (JSONException e) {
            // Only logs here; no reply reaches the page when building the JSON fails.
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    /**
     * 登陆状态
     */
    @JsMethod
    public void getAppLoginState(String data, ResponseCallback callback) {
        // The argument's content is otherwise unused, but an empty or null argument still gets an
        // error reply rather than the state.
        if (StringUtils.isEmptyOrNull(data)) {
            NativeLogWriter.warn(TAG, "getAppLoginState, data is null");
            if (callback != null) {
                callback.respond(getErrorResult("getAppLoginState, data is null"));
            }
            return;
        }

        JSONObject res = new JSONObject();
        try {
            // state is 1 when LoginManager reports logged in, otherwise 0. A null callback is
            // tolerated on every path.
            res.put("state", LoginManager.getInstance().isLoggedIn() ? 1 : 0);
            if (callback != null) {
                callback.respond(getResult(RESULT_OK, "ok", res));
            }
        } catch (JSONException e) {
            NativeLogWriter.error(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.respond(getErrorResult(e.getMessage()));
            }
        }
    }

    @JsMethod
    public void getVersion(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("version", DeviceInfo.getVersionName(context));
            callback.respond(getResult(RESULT_OK, "ok", ret));
        } catch (JSONException e) {
            callback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void getDeviceInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject res = new JSONObject();
        try {
            res.put("device", DeviceInfo.getManufacturerAndModel());
            String os = "Android " + DeviceInfo.getOsVersion();
            res.put("os", os);
            callback.respond(getResult(RESULT_OK, "ok", res));
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    @JsMethod
    public void getVideoGameType(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("gametype", RoomVideoController.getInstance().getLiveGameType());
            callback.respond(getResult(RESULT_OK, "ok", ret));
        } catch (JSONException e) {
            Log.error(TAG, e, true);
            callback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void getUserRole(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject ret = new JSONObject();
            int role = RoomDataController.getInstance().roleInCurrentSubCid;
            ret.put("role", role);
            // This reply is written by hand in a different shape from getResult: code 0 with a
            // "result" key. For example, role 3 yields {"code":0,"result":{"role":3}}.
            callback.respond("{\"code\":0,\"result\":{\"role\":" + role + "}}");
        } catch (JSONException e) {
            Log.error(TAG, e, true);
            callback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void getScreenSize(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject res = new JSONObject();
            res.put("width", AppResHelper.getScreenWidth());
            res.put("height", AppResHelper.getScreenHeight());
            callback.respond(getResult(RESULT_OK, "ok", res));
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    @JsMethod
    public void getActivityPageParameter(String data, ResponseCallback callback) {
        // Returns whatever setParameter stored. When nothing was set, getResult omits "data" and
        // the reply is just {"code":1,"message":"ok"}.
        callback.respond(getResult(RESULT_OK, "ok", mParameter));
    }

    @JsMethod
    public void refreshPage(String data, ResponseCallback callback) {
        // With no WebView nothing happens and no reply is sent. The success reply is sent right
        // after reload is requested, not after the page finishes loading.
        if (webView != null) {
            webView.reload();
            if (callback != null) {
                callback.respond(getResult(RESULT_OK, "ok", null));
            }
        }
    }

    @JsMethod
    public void getAnchorInfo(String data, ResponseCallback callback) {
        try {
            Log.debug(TAG, "getAnchorInfo call back ok ...before...", false);
            JSONObject ret = new JSONObject();
            // The first speaker in the mic queue is reported as the anchor. An empty queue
            // produces an error reply.
            SpeakerModel speaker = MicQueueController.getInstance().getFirstSpeaker();
            if (null != speaker) {
                ret.put("uid", speaker.uid);
                ret.put("nick", speaker.nick);
                ret.put("purl", speaker.pUrl);
                ret.put("ptype", speaker.pType);
                // version is always reported as 0.
                ret.put("version", 0);
                callback.respond(getResult(RESULT_OK, "ok", ret));
                Log.debug(TAG, "getAnchorInfo call back ok ..." + ret.toString(), false);
            } else {
                Log.debug(TAG, "getAnchorInfo call back err ....", false);
                callback.respond(getErrorResult(""));
            }
        } catch (JSONException e) {
            Log.warn(TAG, "getAnchorInfo call back err JSONException....", e, true);
            callback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void obtainData(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        // With no page-data listener installed the request fails immediately, before the argument
        // is parsed.
        if (mPageDataListener == null) {
            if (callback != null) {
                callback.respond(getErrorResult("obtain data error"));
            }
            return;
        }
        // A null callback means the listener is never queried.
        if (callback != null) {
            try {
                // The parsed argument is passed to obtainPageData, and its return value becomes
                // the reply's "data". A null return leaves "data" out.
                JSONObject paramObj = new JSONObject(data);
                callback.respond(getResult(RESULT_OK, "ok", mPageDataListener.obtainPageData(paramObj)));
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                callback.respond(getErrorResult("obtain json data error"));
            }
        }
    }

    /**
     * Builds the standard reply envelope. For example, getResult(1, "ok", {"a":2}) gives
     * {"code":1,"message":"ok","data":{"a":2}}.
     */
    protected String getResult(int code, String message, JSONObject result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            // A null result omits the "data" key instead of writing a null value.
            if (result != null) {
                json.put("data", result);
            }
        } catch (JSONException e) {
            Log.error(TAG, e, true);
            // On a JSON failure the caller receives an empty string rather than an envelope.
            return "";
        }
        return json.toString();
    }

    /**
     * Static so it can be used without an instance. Its code is always 0, the same value as
     * RESULT_ERROR, and it never has a "data" key.
     */
    public static String getErrorResult(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("message", msg);
        } catch (JSONException e) {
            Log.error(TAG, e, true);
        }
        return json.toString();
    }

    /**
     * Same as getResult with code 1, but the message is "OK" in upper case, unlike the "ok" used
     * by most handlers.
     */
    protected String createSuccessResult(JSONObject jsonObject) {
        return getResult(1, "OK", jsonObject);
    }


    @JsMethod
    public void getCurRoomInfo(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject ret = new JSONObject();
            int roomID = EnterRoomController.getInstance().getRoomId();
            int chatUCID = EnterRoomController.getInstance().getChannelId();
            int chatTopCID = EnterRoomController.getInstance().getTopChannelId();
            ret.put("roomid", roomID);
            ret.put("channelid", chatUCID);
            ret.put("topcid", chatTopCID);
            callback.respond(getResult(RESULT_OK, "ok", ret));
            Log.debug(TAG, "getCurRoomInfo call back ok ..." + ret.toString(), false);
        } catch (JSONException e) {
            Log.warn(TAG, "getCurRoomInfo call back err JSONException....", e, true);
            callback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void forceOpenAppByPackageName(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        // The outcome is reported by calling the page's "onCallBack" handler under the method name
        // "forceOpenApp", not through the callback argument. An empty argument produces no report
        // at all.
        if (StringUtils.isNotEmpty(data)) {
            try {
                NativeLogWriter.info(TAG, String.format("forceOpenAppNew() data from web: %s", data));
                JSONObject jsonObj = new JSONObject(data);
                String packageName = jsonObj.optString("packageName");
                // code 1 only when the package is installed and PackageUtils.launchApp returns
                // true. A missing package, a failed launch and bad JSON all report code 0.
                if (PackageUtils.isPackageInstalled(context, packageName)) {
                    if (PackageUtils.launchApp(context, packageName)) {
                        bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":1}}");
                    } else {
                        bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":0}}");
                    }
                } else {
                    bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":0}}");
                }
            } catch (JSONException e) {
                NativeLogWriter.error(TAG, String.format("data from web: %s", data), e);
                bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":0}}");
            }
        }
    }

    @JsMethod
    public void forceOpenApp(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String appUrl = jsonObj.optString("appUrl");
                // appUrl is treated as a URI for ACTION_VIEW. A missing key gives optString's
                // empty string.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                // Checks that at least one activity can handle the URI before starting it, so an
                // unresolvable link reports code 0 instead of starting nothing.
                List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfos.isEmpty()) {
                    context.startActivity(intent);
                    bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":1}}");
                } else {
                    bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":0}}");
                }
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                bridge.callHandler("onCallBack", "{\"method\":\"forceOpenApp\",\"result\":{\"code\":0}}");
            }
        }
    }

    @JsMethod
    public void showToast(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String text = jsonObj.optString("text");
                ToastUtil2.showToast(context, text, Toast.LENGTH_LONG);
                bridge.callHandler("onCallBack", "{\"method\":\"showToast\",\"result\":{\"code\":1}}");
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                bridge.callHandler("onCallBack", "{\"method\":\"showToast\",\"result\":{\"code\":0}}");
            }
        }
    }

    @JsMethod
    public void hideCloseButton(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                // hide defaults to 0. Only the value 1 hides the button; any other number shows
                // it.
                int hide = jsonObj.optInt("hide", 0);
                if (mWebHelperListener != null) {
                    mWebHelperListener.setCloseButtonVisible(hide != 1);
                }
                // code 1 is reported even when no WebHelperListener is set and nothing changed.
                bridge.callHandler("onCallBack", "{\"method\":\"hideCloseButton\",\"result\":{\"code\":1}}");
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                bridge.callHandler("onCallBack", "{\"method\":\"hideCloseButton\",\"result\":{\"code\":0}}");
            }
        }
    }

    /**
     * openActivityPage and openActivityPageWithParameter share innerOpenActivityPage, so both are
     * throttled by isOpen and read the same keys.
     */
    @JsMethod
    public void openActivityPage(String data, ResponseCallback responseCallback) {
        innerOpenActivityPage(data, responseCallback);
    }

    @JsMethod
    public void openActivityPageWithParameter(String data, ResponseCallback callback) {
        innerOpenActivityPage(data, callback);
    }

    @JsMethod
    public void registerService(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsObject = new JSONObject(data);
                int sid = jsObject.optInt("sid");
                int cid = jsObject.optInt("cid");
                // The narrowing casts keep only the low 16 bits. For example, 65537 becomes 1 and
                // 40000 becomes -25536, and onEvent compares against these truncated values.
                short routeSid = (short) sid;
                short routeCid = (short) cid;
                ActEvent actEvent = new ActEvent(routeSid, routeCid, null);
                // A payload of null is stored, so the entry only acts as an sid/cid filter.
                webEvent.add(actEvent);
                callback.respond(getResult(RESULT_OK, " ", null));
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                callback.respond(getErrorResult("JSONException"));
            }
        }
    }

    @JsMethod
    public void sendMsg(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsObject = new JSONObject(data);
                short routeSid = (short) jsObject.optInt("sid");
                short routeCid = (short) jsObject.optInt("cid");
                JsonData jsonData = JsonData.obtain();
                // getJSONObject throws when "params" is missing or not an object. The catch below
                // then only logs, and nothing is sent.
                JSONObject params = jsObject.getJSONObject("params");
                Iterator iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    jsonData.mJsonData.put(key, params.opt(key));
                }
                // Every key of "params" has been copied into the pooled JsonData. The same sid/cid
                // pair fills both pairs of routing arguments. No reply is sent to the page on any
                // path.
                TcpConnection.getInstance(CCGRoomSDKMgr.mContext)
                        .sendPacket(routeSid, routeCid, routeSid, routeCid, jsonData, true, true);
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
            }
        }
    }


    @JsMethod
    public void unregisterService(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsObject = new JSONObject(data);
                int sid = jsObject.optInt("sid");
                int cid = jsObject.optInt("cid");
                short routeSid = (short) sid;
                short routeCid = (short) cid;
                List<ActEvent> removeEvent = new ArrayList<>();
                // Matches are collected first and removed afterwards, because removing from
                // webEvent while iterating it with for-each would throw
                // ConcurrentModificationException.
                for (ActEvent event : webEvent) {
                    // A cid of 0 in the request removes every registration for that sid. Otherwise
                    // only entries with the exact cid go.
                    if (routeSid == event.sid && (routeCid == 0 || routeCid == event.cid)) {
                        removeEvent.add(event);
                    }
                }
                webEvent.removeAll(removeEvent);
                callback.respond(getResult(RESULT_OK, " ", null));
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
                callback.respond(getErrorResult("JSONException"));
            }
        }
    }

    @JsMethod
    public void unregisterAllService(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        // The argument's content is ignored, but it must be non-empty or nothing is cleared and no
        // reply is sent.
        if (StringUtils.isNotEmpty(data)) {
            webEvent.clear();
            callback.respond(getResult(RESULT_OK, "ok", null));
        }
    }

    @JsMethod
    @Deprecated
    public void close(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        closeWebView(data, callback);
    }

    @JsMethod
    public void closeWebView(String data, ResponseCallback callback) {
        // Without a listener nothing happens and no reply is sent. With one, the callback must be
        // non-null.
        if (mWebHelperListener != null) {
            mWebHelperListener.onCloseRequested();
            callback.respond(getResult(RESULT_OK, "ok", null));
        }
    }

    @JsMethod
    @Deprecated
    public void closeGameView(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        closeWebView(data, callback);
    }

    @JsMethod
    public void setSize(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject sizeObj = jsonObject.optJSONObject("size");
            // A missing "size" object returns silently. No path in this method replies to the
            // page.
            if (sizeObj == null) {
                return;
            }
            int width = sizeObj.optInt("width");
            int height = sizeObj.optInt("height");
            if (mWebHelperListener != null) {
                mWebHelperListener.setSize(width, height);
            }
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    @JsMethod
    public void setTitle(String data, ResponseCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            String title = json.optString("title");
            if (mWebHelperListener != null) {
                mWebHelperListener.setTitle(title);
            }
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    @JsMethod
    public void setRoomAnywhereBrowserLocation(String data, ResponseCallback callback) {
        try {
            // Without a listener the argument is not even parsed. Missing coordinates default to
            // 0, and no reply is sent.
            if (mWebHelperListener != null) {
                JSONObject json = new JSONObject(data);
                int x = json.optInt("x");
                int y = json.optInt("y");
                int width = json.optInt("width");
                int height = json.optInt("height");
                mWebHelperListener.setBrowserLocation(x, y, width, height);
            }
        } catch (JSONException e) {
            Log.warn("RoomWebHelper", "setRoomAnywhereBrowserLocation error", e, false);
        }
    }

    @JsMethod
    public void openSystemBrowser(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsObject = new JSONObject(data);
                String url = jsObject.optString("url");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (JSONException e) {
                Log.warn(TAG, String.format("data from web: %s", data), e, true);
            }
        }
    }

    @JsMethod
    public void clickLog(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String itemKey = jsonObject.optString("id");
            // Optional fields default to "-2" when absent. The event is reported only when "id" is
            // non-empty.
            String template2 = jsonObject.optString("template2", "-2");
            String room2Id = jsonObject.optString("room2_id", "-2");
            String sub2Id = jsonObject.optString("sub2_id", "-2");
            String info = jsonObject.optString("info", "-2");
            if (StringUtils.isNotEmpty(itemKey)) {
                ClickEventUtil.reportEventWithTemplate(itemKey, template2, room2Id, sub2Id, info);
            }
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), true);
        }
    }

    @JsMethod
    public void checkAppInstalled(String data, ResponseCallback responseCallback) {
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                final String appUrl = obj.optString("appUrl");
                String packageName = obj.optString("packageName");

                // appUrl takes priority. packageName is checked only when appUrl is empty, so an
                // appUrl that no activity handles reports 0 even if packageName is installed.
                if (StringUtils.isNotEmpty(appUrl) && null != context) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (!resInfos.isEmpty()) {
                        JSONObject retData = new JSONObject();
                        //是否已安装0，1
                        retData.put("installed_app", 1);
                        responseCallback.respond(getResult(RESULT_OK, "ok", retData));
                        return;
                    }
                } else if (StringUtils.isNotEmpty(packageName) && null != context) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager.getApplicationInfo(packageName, 0) != null) {
                            JSONObject retData = new JSONObject();
                            //是否已安装0，1
                            retData.put("installed_app", 1);
                            responseCallback.respond(getResult(RESULT_OK, "ok", retData));
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        NativeLogWriter.error(TAG, String.format("data from web: %s", data), e);
                    }
                }
                // Both "installed" and "not installed" are success replies with code 1. Only the
                // installed_app flag differs. Error replies are kept for bad JSON or an empty
                // argument.
                JSONObject retData = new JSONObject();
                //是否已安装0，1
                retData.put("installed_app", 0);
                responseCallback.respond(getResult(RESULT_OK, "ok", retData));
            } catch (JSONException e) {
                NativeLogWriter.error(TAG, String.format("data from web: %s", data), e);
                //返回错误
                responseCallback.respond(getErrorResult(String.format("error from java: %s", e)));
            }
        } else {
            NativeLogWriter.warn(TAG, "checkAppInstalled error: data is null");
            //返回错误
            responseCallback.respond(getErrorResult("data is null"));
        }
    }

    @JsMethod
    public void getLocalObject(String jsData, ResponseCallback responseCallback) {
        if (StringUtils.isEmptyOrNull(jsData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsData);
            String key = jsonObject.optString("key");
            // A missing "key" reads the cache under the empty-string key.
            String data = CacheHelper.loadCache(key);
            if (StringUtils.isNotEmpty(data)) {
                // The cached text is parsed back into an object. Text that is not a JSON object
                // throws, and the page gets an error reply. An empty cache gives a success reply
                // with no "data".
                responseCallback.respond(getResult(RESULT_OK, "ok", new JSONObject(data)));
            } else {
                responseCallback.respond(getResult(RESULT_OK, "ok", null));
            }
        } catch (JSONException e) {
            NativeLogWriter.error(TAG, String.format("data from web: %s", jsData), e);
            responseCallback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void setLocalObject(String jsData, ResponseCallback responseCallback) {
        if (StringUtils.isEmptyOrNull(jsData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsData);
            String key = jsonObject.optString("key");
            // "data" must be a JSON object. A string, number or array makes optJSONObject return
            // null, and an error reply is sent. The object is stored as text and read back by
            // getLocalObject.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                responseCallback.respond(getErrorResult(""));
                return;
            }
            CacheHelper.saveCache(key, data.toString());
            responseCallback.respond(getResult(RESULT_OK, "ok", null));
        } catch (JSONException e) {
            NativeLogWriter.error(TAG, String.format("data from web: %s", jsData), e);
            responseCallback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void getLiveOperatorInfo(String data, ResponseCallback responseCallback) {
        Log.debug("RoomWebHelper", String.format("getLiveOperatorInfo: %s", data), false);
        JSONObject retData = new JSONObject();
        try {
            int ccid = SdkConfig.getInstance().getAnchorCcid();
            retData.put("ccid", ccid);

            //需要自己增加判断
            SpeakerModel speaker = MicQueueController.getInstance().getFirstSpeaker();
            // ccid from SdkConfig is always in the reply. The speaker fields are added only when
            // the first speaker's ccId string equals it; for example, ccid 123 matches ccId "123".
            if (speaker != null && StringUtils.isNotEmpty(speaker.ccId) && speaker.ccId.equals(String.valueOf(ccid))) {
                retData.put("uid", speaker.uid);
                retData.put("nick", speaker.nick);
                retData.put("purl", speaker.pUrl);
                retData.put("ptype", speaker.pType);

            }

            responseCallback.respond(getResult(RESULT_OK, "ok", retData));
        } catch (JSONException e) {
            Log.error(TAG, e, true);
            responseCallback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void getVideoTopMargin(String data, ResponseCallback responseCallback) {
        try {
            JSONObject retData = new JSONObject();
            retData.put("top", VideoLayoutUtils.getVideoTopOffset());
            responseCallback.respond(getResult(RESULT_OK, "ok", retData));
        } catch (JSONException e) {
            Log.warn("RoomWebHelper", "getVideoTopMargin error", e, false);
            responseCallback.respond(getErrorResult(""));
        }
    }


    @JsMethod
    public void setCloseButtonConfig(String data, ResponseCallback responseCallback) {
        try {
            if (mWebHelperListener != null) {
                JSONObject obj = new JSONObject(data);
                int hide = obj.optInt("hide", 0);
                // Absent margins are passed as -1 and an absent icon as "". hide 1 hides the
                // button. No reply is sent on any path.
                int top = obj.optInt("topMargin", -1);
                int right = obj.optInt("rightMargin", -1);
                String url = obj.optString("iconUrl", "");
                mWebHelperListener.setCloseButtonConfig(hide != 1, top, right, url);
            }
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
        }
    }

    public static void supportZoom(WebView webview) {
        WebSettings setting = webview.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        // Besides the zoom and wide-viewport settings, this also turns JavaScript on for the given
        // WebView. Zoom gestures are enabled while the on-screen zoom buttons stay hidden.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
    }

    @JsMethod
    public void isAppInstall(String data, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String appPackage = "";
        try {
            JSONObject jo = new JSONObject(data);
            appPackage = jo.optString("applicationId", "");
            if (TextUtils.isEmpty(appPackage)) {
                return;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
            // Success is sent through createSuccessResult with an empty object:
            // {"code":1,"message":"OK","data":{}}. An empty argument or empty applicationId
            // returns with no reply.
            if (packageInfo != null) {
                responseCallback.respond(createSuccessResult(new JSONObject()));
            } else {
                responseCallback.respond(getErrorResult("不存在"));
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.error(TAG, nameNotFoundException, true);
            responseCallback.respond(getErrorResult("不存在"));
        } catch (Exception e) {
            Log.error(TAG, e, true);
            responseCallback.respond(getErrorResult("出现一些问题"));
        }
    }

    @JsMethod
    public void copy2ClipBoard(String data, ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String text = jsonObject.optString("text");
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The reply is success even when no clipboard service was available. Only the toast
            // shown differs.
            if (cm != null) {
                ClipData mClipData = ClipData.newPlainText("", text);
                cm.setPrimaryClip(mClipData);
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_copy_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__txt_copy_failure, Toast.LENGTH_SHORT);
            }
            // Reached after either toast, so the page cannot tell whether the copy happened.
            callback.respond(getResult(RESULT_OK, "ok", null));
        } catch (JSONException e) {
            NativeLogWriter.error(TAG, String.format("data from web: %s", data), e);
            callback.respond(getErrorResult(""));
        }
    }

    private void processCommonRedirection(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Resolution uses the SDK's stored context, but the start uses the activity context. After
        // destroy has nulled context, a resolvable URL is silently not opened.
        List<ResolveInfo> resInfos = CCGRoomSDKMgr.mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfos.isEmpty()) {
            try {
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                NativeLogWriter.error(TAG, "processCommonRedirection", e);
            }
        } else {
            NativeLogWriter.info(TAG, "processCommonRedirection: handle redirect failure");
        }
    }

    private boolean authWithProxy(String url) {
        Map<String, String> params = HttpRequestHelper.parseQuery(url);
        // True only when the URL's query has need_urs_auth=1, the SDK is initialized, and the
        // SDK's redirect proxy accepts the URL. Otherwise callers fall back to
        // processCommonRedirection.
        if (params.containsKey(KEY_NEED_AUTH) && "1".equals(params.get(KEY_NEED_AUTH)) && CCGRoomSDKMgr.hasInitSDK()
                && CCGRoomSDKMgr.getInstance().onRedirectAuthProxy(url)) {
            return true;
        }
        return false;
    }

    @JsMethod
    public void showLoginView(String jsData, ResponseCallback responseCallback) {
        boolean force = false;
        if (StringUtils.isNotEmpty(jsData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsData);
                force = jsonObject.optBoolean("force", false);
            } catch (JSONException e) {
                NativeLogWriter.error(TAG, String.format("data from web: %s", jsData), e);
            }
        }
        // A forced request or a logged-out user triggers the SDK's unlogin notification, with no
        // reply to the page. An already logged-in user gets "onCallBack" with code 1. Malformed
        // JSON leaves force false.
        if (force || !LoginManager.getInstance().isLoggedIn()) {
            LoginManager.notifyUnLogin();
        } else {
            if (bridge != null) {
                bridge.callHandler("onCallBack", "{\"method\":\"showLoginView\",\"result\":{\"code\":1}}");
            }
        }
    }

    @JsMethod
    public void openApp(String jsData, ResponseCallback responseCallback) {
        if (StringUtils.isEmptyOrNull(jsData)) {
            NativeLogWriter.warn(TAG, "openApp, param data is null");
            responseCallback.respond(getErrorResult("openApp, param data is null"));
            return;
        }
        try {
            JSONObject data = new JSONObject(jsData);
            final String appUrl = data.optString("appUrl");
            String webUrl = data.optString("webUrl");
            String tips = data.optString("tips");
            int notOpenWebPage = data.optInt("notOpenWebPage", 0);

            // The app branch is taken only when appUrl is non-empty and some activity can handle
            // it.
            if (StringUtils.isNotEmpty(appUrl) && !CCGRoomSDKMgr.mContext.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)), 0).isEmpty()) {
                // When tips are given, the app is opened only after the user confirms in a
                // two-button dialog. With no tips or no context it opens at once.
                if (StringUtils.isNotEmpty(tips) && context != null) {
                    final EffectDialog dialog = new EffectDialog(context, R.style.ccgroomsdk__dialog_tran_no_statusBar);

                    DialogActions.showTwoButtonDialog(dialog, null, tips,
                            AppResHelper.getString(R.string.ccgroomsdk__txt_cancel),
                            new DebouncedClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            AppResHelper.getString(R.string.ccgroomsdk__txt_confirm),
                            new DebouncedClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    dialog.dismiss();
                                    // Confirm first tries the auth proxy and falls back to a plain
                                    // VIEW intent only when the proxy did not take the URL.
                                    if (!authWithProxy(appUrl)) {
                                        processCommonRedirection(appUrl);
                                    }
                                }
                            }, true);
                    dialog.setNegativeTextColor();
                } else {
                    if (!authWithProxy(appUrl)) {
                        processCommonRedirection(appUrl);
                    }
                }
                // installed_app 1 is sent as soon as the dialog is shown, before and regardless of
                // the user's choice.
                JSONObject retData = new JSONObject();
                //是否已安装0，1
                retData.put("installed_app", 1);
                responseCallback.respond(getResult(RESULT_OK, "ok", retData));
                return;
            } else if (notOpenWebPage != 1 && StringUtils.isNotEmpty(webUrl) && context != null) {//点击打开网页
                RoomWebBrowserDialogFragment dialog = RoomWebBrowserDialogFragment.newInstance(
                        new WebBrowserBundle().setLink(webUrl));
                FragmentUtil.showDialogFragment(context.getSupportFragmentManager(), dialog);
            }
            JSONObject retData = new JSONObject();
            retData.put("installed_app", 0);
            responseCallback.respond(getResult(RESULT_OK, "ok", retData));
        } catch (JSONException e) {
            NativeLogWriter.error(TAG, String.format("data from web: %s", jsData), e);
            responseCallback.respond(getErrorResult(""));
        }
    }

    @JsMethod
    public void deliverData(String data, ResponseCallback responseCallback) {
        JSONObject paramObj;
        try {
            // Malformed data only logs. No path here replies to the page.
            paramObj = new JSONObject(data);
        } catch (JSONException e) {
            Log.warn(TAG, String.format("data from web: %s", data), e, true);
            return;
        }
        // The parsed object is pushed to the listener. Without a listener it is dropped.
        if (mPageDataListener != null) {
            mPageDataListener.deliverPageData(paramObj);
        }
    }

    public void callHandler(String handleName, String methodName, JSONObject jsonObject) {
        if (null != bridge) {
            // Wraps methodName and jsonObject in a CallbackMessage and sends its text to the named
            // page handler. It does nothing when there is no bridge.
            CallbackMessage cbMsg = new CallbackMessage(methodName, jsonObject);
            bridge.callHandler(handleName, cbMsg.toString());
        }
    }

    public void setWebHelperListener(WebHelperListener listener) {
        mWebHelperListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActEvent event) {
        // Delivered on the main thread by EventBus. Each matching registration sends its own copy,
        // so duplicate registrations give duplicate deliveries.
        for (ActEvent e : webEvent) {
            // A registration with cid 0 accepts every cid of its sid. Otherwise sid and cid must
            // both match. For example, registration (5,0) matches events (5,2) and (5,9).
            if (e.sid == event.sid && (e.cid == 0 || e.cid == event.cid)) {
                long currentTime = System.currentTimeMillis();
                bridge.callHandler("onRecvServiceData", event.toString());
            }
        }
    }

    public void destroy() {
        // Order matters: dialogs and listeners go first, then pending runnables are cancelled so
        // they cannot touch a torn-down view. The bridge is flagged and the WebView destroyed
        // next, and context is cleared last.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        try {
            context.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } catch (Exception e) {
            Log.error(TAG, e, true);
        }
        // Removes any posted runnables. A run that still slips through sees the null context and
        // returns.
        UiHandler.removeCallbacks(layoutChangeRunnable);
        UiHandler.removeCallbacks(heightChangeRunnable);
        // Unregistering stops onEvent from calling into a bridge whose WebView is about to be
        // destroyed.
        EventBus.getDefault().unregister(this);
        // setDestroy is called before the WebView is destroyed.
        bridge.setDestroy(true);
        WebViewHelper.destroyWebView(webView);
        // Both layout runnables check this null to stop after teardown.
        context = null;
    }

    public void setOpenPageTimeDiff(int timeDiff) {
        // Minimum gap in milliseconds between accepted page opens. The default 0 never throttles,
        // because an absolute difference is never below 0.
        openPageTimeDiff = timeDiff;
    }

    private void initLayoutChangeListener() {
        mIsSoftKeyboardShowing = false;
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each global layout cancels a pending baseline refresh and posts the keyboard
                // check, so the check runs after the current layout pass completes.
                UiHandler.removeCallbacks(heightChangeRunnable);
                UiHandler.post(layoutChangeRunnable);
            }
        };
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Taken once at setup as the keyboard-closed baseline, assuming the keyboard is hidden at
        // that moment.
        decorViewInitHeight = r.bottom - r.top;
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the first layout that yields a nonzero height is kept. A zero-height layout
                // leaves it at 0, so the next layout tries again.
                if (webviewRealHeight == 0) {
                    webviewRealHeight = bottom - top;
                }
            }
        });
        try {
            // Attached to the activity's decor view, so layout changes anywhere in the window,
            // such as the keyboard resizing it, trigger the check.
            context.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        } catch (Exception e) {
            Log.error(TAG, e, true);
        }
    }

    private Runnable layoutChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == context) {
                return;
            }
            Rect r = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int currentHeight = r.bottom - r.top;
            int heightDiff = decorViewInitHeight - currentHeight;
            // The keyboard counts as shown when the visible height dropped by more than a third of
            // the baseline. With baseline 1800 and current 1000, the difference 800 exceeds 600,
            // so it is shown.
            boolean isKeyboardShowing = heightDiff > decorViewInitHeight / 3;
            if (!isKeyboardShowing) {
                // While the keyboard is hidden, the baselines are resampled 100 ms later so that
                // later comparisons use the window's current size.
                UiHandler.postDelayed(heightChangeRunnable, 100);
            }
            // Reports when a shown keyboard is seen for the first time, and on every layout while
            // it was already shown, including the one where it closes. Repeated layouts with the
            // keyboard hidden send nothing.
            if (mIsSoftKeyboardShowing || (!mIsSoftKeyboardShowing && isKeyboardShowing)) {
                mIsSoftKeyboardShowing = isKeyboardShowing;
                // kbheight is the height lost as a fraction of the WebView height. For example,
                // 800 lost over a WebView of 1600 gives 0.5. When closing, the value can be near
                // zero or negative.
                float height = heightDiff * 1.0f / webviewRealHeight;
                // A fixed locale keeps %f formatted with a dot decimal separator, so the JSON text
                // stays parseable.
                String logStr = String.format(Locale.CHINA, "{\"method\":\"updateCshowKeyboardHeight\",\"result\":{\"code\":0,\"kbvisibility\":%d,\"kbheight\":%f}}", mIsSoftKeyboardShowing ? 1 : 0, height);
                bridge.callHandler("onCallBack", logStr);
            }
        }
    };

    private Runnable heightChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while the keyboard is shown, so the shrunken height is never taken as the
            // new baseline.
            if (!mIsSoftKeyboardShowing && context != null && webView != null) {
                Rect r = new Rect();
                context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                Rect ar = new Rect();
                webView.getGlobalVisibleRect(ar);
                // The baseline and WebView height are replaced together, so the ratio in
                // layoutChangeRunnable compares sizes from the same moment.
                decorViewInitHeight = r.bottom - r.top;
                webviewRealHeight = ar.bottom - ar.top;
            }
        }
    };

    /**
     * 是否可以打开业务
     *
     * @return true-可以打开, false-时差太短不能打开
     */
    private boolean isOpen() {
        long curTime = System.currentTimeMillis();
        // The absolute value keeps a backward clock change from blocking opens. For example, with
        // a gap of 1000, opens at 0 and 500 give accept then reject, and 1200 is accepted again.
        if (Math.abs(curTime - preTouchTime) < openPageTimeDiff) {
            return false;
        }
        // Updated only on acceptance, so rejected taps do not extend the waiting period.
        preTouchTime = curTime;
        return true;
    }

    private void innerOpenActivityPage(String data, ResponseCallback callback) {
        // The throttle runs before the argument is checked. An empty argument therefore still uses
        // up the time slot, yet gets no reply.
        if (!isOpen()) {
            callback.respond(getErrorResult(""));
            return;
        }
        Log.debug(TAG, "innerOpenActivityPage", false);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url");
                int activityId = jsonObject.optInt("activity_id");
                JSONObject parameter = jsonObject.optJSONObject("parameter");
                // browser_style defaults to -1 and activity_id to 0 when absent. A missing
                // "parameter" is passed as null.
                int url_style = jsonObject.optInt("browser_style", -1);
                openActivityPage(url, activityId, parameter, url_style);
                callback.respond(getResult(RESULT_OK, "ok", null));
            } catch (JSONException e) {
                Log.error(TAG, e, true);
                callback.respond(getErrorResult(""));
            }
        }
    }

    protected void openActivityPage(String url, int activityId, JSONObject parameter, int browseType) {
        // Protected so a subclass can open pages another way. By default the request goes to
        // ActivityPluginController.
        ActivityPluginController.getInstance().notifyActivityData(url, activityId, parameter, browseType);
    }

    /**
     * deliverPageData receives objects pushed by the page through deliverData. obtainPageData
     * answers obtainData, and its return value becomes the reply's "data".
     */
    public interface PageDataDeliverListener {
        void deliverPageData(JSONObject paramObj);

        JSONObject obtainPageData(JSONObject paramObj);
    }

    public void setPageDataDeliverListener(PageDataDeliverListener pageDataListener) {
        mPageDataListener = pageDataListener;
    }

    public void setParameter(JSONObject parameter) {
        // Read by getActivityPageParameter. It can be replaced at any time, and the page sees
        // whatever was set last.
        mParameter = parameter;
    }
}
