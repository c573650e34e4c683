/*
 * Builds the common JSON body for an SDK network request. Subclasses supply the call-specific
 * fields through buildJson. getReq then adds platform, app, session, order, business-type and
 * device fields to that body. The fluent setters return the same instance, so a request can be
 * configured in one chain before getReq runs. If no customer data bus has been set, getReq takes
 * the router's top bus on its first run and keeps it.
 */
package com.netease.epay.sdk.train;

import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.sdk.base.BuildConfig;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTicket {
    protected int loadingConfig = BaseConstants.HTTPConfig.LOADING_SHOW;
    protected int loadMsg;
    /**
     * When set by addBizType, getReq derives bizType from CoreData.biz, but only if no explicit
     * value was given.
     */
    private boolean isNeedBizType = false;
    private boolean isForgetPwd = false;
    private String bizType = null;
    private static final String ORDER_ID = "orderId";
    private static final String SESSION_ID = "sessionId";
    private static final String PLATFORM_ID = "platformId";
    private static final String APPPLATFORM_ID = "appPlatformId";
    protected Class responseClass;
    protected boolean isHome;
    protected CustomerDataBus bus;

    public BaseTicket(Class responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * An explicit bizType(val) call wins, because getReq derives a value only while bizType is
     * empty.
     */
    public BaseTicket addBizType(boolean isForgetPwd) {
        isNeedBizType = true;
        this.isForgetPwd = isForgetPwd;
        return this;
    }

    public BaseTicket bizType(String val) {
        bizType = val;
        return this;
    }

    /**
     * 是否需要加载动画
     */
    @Deprecated
    public BaseTicket loading(boolean val) {
        if (val) {
            loadingConfig = BaseConstants.HTTPConfig.LOADING_SHOW;
        } else {
            loadingConfig = BaseConstants.HTTPConfig.LOADING_NO;
        }
        return this;
    }

    public BaseTicket loadingConfig(int val) {
        loadingConfig = val;
        return this;
    }

    /**
     * loading描述
     */
    public BaseTicket loadingMsg(int loadMsg) {
        this.loadMsg = loadMsg;
        return this;
    }

    public BaseTicket homeUrl() {
        isHome = true;
        return this;
    }

    protected abstract Train getTargetTrain();

    protected abstract JSONObject buildJson();

    protected abstract String url();

    protected JSONObject getReq() {

        JSONObject object = buildJson();
        // A subclass may return null from buildJson, so the common fields still go into a fresh
        // object.
        if (object == null) {
            object = new JSONObject();
        }
        // The bus is stored in the field, so later getReq calls reuse the same bus instead of
        // looking it up again.
        if (bus == null)
            bus = ControllerRouter.getTopBus();
        try {
            object.put(PLATFORM_ID, bus.orderPlatformId);
            object.put("sdkVersion", BuildConfig.VERSION_NAME);
            object.put("appName", BaseData.appNameFromSelf);
            object.put("appVersion", BaseData.appVersionFromSelf);
            object.put("appPlatformId", bus.appPlatformId);

            JSONObject meta = new JSONObject();
            //App信息json对象
            meta.put("appId", BaseData.appId);
            meta.put("appName", BaseData.appNameFromSelf);
            meta.put("appVersion", BaseData.appVersionFromSelf);
            // True only when includeFaceFlag equals FACE_FLAG_HAS_FACE_MODEL.
            meta.put("canUseFaceTracker", BaseData.includeFaceFlag == BaseConstants.FACE_FLAG_HAS_FACE_MODEL);
            object.put("appMeta", meta);

            object.put("sdkChannel", CoreData.inKaola() ? "KAOLA" : "EPAY");
            object.put(SESSION_ID, bus.sessionId);

            // orderId is added only when it is non-empty, so requests without an order omit the
            // key.
            if (!TextUtils.isEmpty(bus.orderId)) {
                object.put(ORDER_ID, bus.orderId);
            }

            // The derived value is written back to the field, so later getReq calls send it
            // without deriving it again.
            if (TextUtils.isEmpty(bizType) && isNeedBizType) {
                bizType = CoreData.biz.getEpayNetReqVal(isForgetPwd);
            }
            if (!TextUtils.isEmpty(bizType)) {
                object.put("bizType", bizType);
            }

            //手机设备信息json对象
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("deviceId", BaseData.deviceId);
            deviceInfo.put("antiSpamInfo", BaseData.riskInfo);
            deviceInfo.put("model", BaseConstants.PHONE_MODEL_NAME);
            deviceInfo.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.put("fingerprint", BaseData.getFp());

            object.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
