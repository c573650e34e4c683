package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;

import org.json.JSONObject;

/**
 * One business step started by ControllerRouter.route; it ends through exitByCallBack, which hands
 * the result to the route's callback, or ends the whole flow when the route had none.
 */
public abstract class BaseController {
    protected ControllerCallback callback;
    private CustomerDataBus bus;

    public BaseController(JSONObject params, ControllerCallback callback) {
        this.callback = callback;
        Object customBus = params == null ? null : params.opt(BaseConstants.KEY_CUSTOM_DATA_BUS);
        bus = customBus instanceof CustomerDataBus ? (CustomerDataBus) customBus : BaseData.getBus();
    }

    public abstract void start(Context context);

    /**
     * Receives the outcome of the controller's screens; subclasses decide how it ends.
     */
    public void deal(BaseEvent event) {
    }

    public CustomerDataBus getBus() {
        return bus;
    }

    public void exitByCallBack(ControllerResult result) {
        ControllerRouter.remove(this);
        if (callback != null) {
            callback.dealResult(result);
        } else if (result.isSuccess) {
            ExitUtil.successCallback(result.obj instanceof JSONObject ? ((JSONObject) result.obj).optString("quickPayId", null) : null);
        } else {
            ExitUtil.failCallback(result.code, result.msg);
        }
    }

    public void exitSDK(BaseEvent event) {
        ControllerRouter.remove(this);
        if (event.isSuccess) {
            ExitUtil.successCallback();
        } else {
            ExitUtil.failCallback(event.code, event.msg);
        }
    }
}
