package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.SdkInit;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.ui.SuggestActionFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/**
 * Starts a business: installs its global state through SdkInit, registers the device, then hands
 * over to the business's own route.
 */
class AuthHelper {

    static JSONObject defaultParams() {
        JSONObject params = new JSONObject();
        LogicUtil.jsonPut(params, "isMustCookie", false);
        return params;
    }

    /**
     * Outside the wallet app the pages of these flows need the account's epay cookie.
     */
    static JSONObject contextParams(Context context) {
        JSONObject params = new JSONObject();
        LogicUtil.jsonPut(params, "isMustCookie", !AppUtils.isEpayApp(context));
        return params;
    }

    static void startBiz(Context context, EpayCallBack callback, JSONObject params, EpayBiz biz, ControllerCallback next, boolean isNeedUI) {
        startBizWithOption(context, callback, params, biz, next, isNeedUI, true);
    }

    static void startBizWithOption(Context context, EpayCallBack callback, JSONObject params, EpayBiz biz, ControllerCallback next,
                                   boolean isNeedUI, boolean isNeedLoading) {
        new SdkInit.Builder().setBiz(biz).setCallBack(callback).setCtrlManifest(EpayHelper.CTRL_MANIFEST)
                .setClazzSuggestion(SuggestActionFragment.class).build().trigger();
        LogicUtil.jsonPut(params, "isNeedUI", isNeedUI);
        LogicUtil.jsonPut(params, "isNeedLoading", isNeedLoading);
        ControllerRouter.route("register", context, params, next);
    }
}
