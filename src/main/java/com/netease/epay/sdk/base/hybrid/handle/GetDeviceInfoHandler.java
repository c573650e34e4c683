/*
 * Answers a web page's bridge request with a JSON snapshot of the device and host app: risk info,
 * SDK version, Android API level, package name and version code, phone model, WebView size and
 * density, and device id. handleRequest fills a FinanceRep with code 0 and this handler's command,
 * then confirms it at once on the calling thread. The request message is never read, so the page
 * needs to send no parameters.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.netease.epay.sdk.base.BuildConfig;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

public class GetDeviceInfoHandler extends FinanceHandler<BaseMsg> {

    @Override
    protected void handleRequest(WebView webview, Context context, BaseMsg jsMsg, JsCallback jsCallback) {
        FinanceRep rep = FinanceRep.createRep(0, this.command);
        JSONObject object = new JSONObject();
        // The "antiInfo" key is always written, as an empty string when no risk info is held, so
        // the page never has to test for it.
        if (BaseData.riskInfo != null) {
            LogicUtil.jsonPut(object, "antiInfo", BaseData.riskInfo.toString());
        } else {
            LogicUtil.jsonPut(object, "antiInfo", "");
        }
        // Keeps only the part after the "android" prefix, e.g. "android6.4.0" becomes "6.4.0"; the
        // null check never fails on a constant.
        String sdkVersion = BuildConfig.VERSION_NAME != null ? BuildConfig.VERSION_NAME.replace("android", "") : "";
        LogicUtil.jsonPut(object, "sdkVersion", sdkVersion);
        // Numbers are sent as strings, e.g. API level 33 becomes "33".
        LogicUtil.jsonPut(object, "sysVersion", String.valueOf(Build.VERSION.SDK_INT));
        // With no context, "appId" and "appVersion" are left out of the reply.
        if (context != null) {
            LogicUtil.jsonPut(object, "appId", context.getPackageName());
            LogicUtil.jsonPut(object, "appVersion", AppUtils.getAppVersionCode(context.getPackageName(), context));
        }
        LogicUtil.jsonPut(object, "model", BaseConstants.PHONE_MODEL_NAME);
        // "model" and "modelDesc" carry the same value.
        LogicUtil.jsonPut(object, "modelDesc", BaseConstants.PHONE_MODEL_NAME);
        if (webview != null) {
            // Measured sizes are in physical pixels and are 0 before the WebView is laid out; with
            // a width of 1080 and a scale of 3.0 the page can work out 360 CSS pixels.
            LogicUtil.jsonPut(object, "width", String.valueOf(webview.getMeasuredWidth()));
            LogicUtil.jsonPut(object, "height", String.valueOf(webview.getMeasuredHeight()));
            DisplayMetrics dm = webview.getResources().getDisplayMetrics();
            LogicUtil.jsonPut(object, "scale", String.valueOf(dm.density));
        }
        LogicUtil.jsonPut(object, "deviceUUID", BaseData.deviceId);
        rep.result = object;
        jsCallback.confirm(rep);
    }

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        // handleRequest ignores the message, so no message is built.
        return null;
    }
}
