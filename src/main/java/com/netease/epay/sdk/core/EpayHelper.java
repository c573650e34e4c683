package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;

import java.util.HashMap;
import java.util.Map;

/**
 * What a host calls: hand in the session its server signed for the account and order, then start
 * a business; each one reports to its EpayCallBack once.
 */
public class EpayHelper {

    /**
     * The controllers this SDK holds, by route name.
     */
    static final Map<String, String> CTRL_MANIFEST = new HashMap<String, String>() {
        {
            put("register", "com.netease.epay.sdk.register.DeviceRegisterController");
            put("pay", "com.netease.epay.sdk.pay.PayController");
            put("card", "com.netease.epay.sdk.card.AddOrVerifyCardController");
            put("confirmID", "com.netease.epay.sdk.acid.ConfirmIdController");
            put("h5OnLineBank", "com.netease.epay.sdk.pay.H5OnLineBankController");
        }
    };

    public static void initSession(String platformId, String sessionId, String orderId, UserCredentialsInternal credentials) {
        CustomerDataBus bus = new CustomerDataBus();
        bus.orderPlatformId = platformId;
        bus.appPlatformId = platformId;
        bus.sessionId = sessionId;
        bus.orderId = orderId;
        bus.userCredentials = credentials;
        BaseData.setBus(bus);
    }

    /**
     * The cashier for the session's order.
     */
    public static void pay(Context context, EpayCallBack callback) {
        AuthHelper.startBiz(context, callback, AuthHelper.contextParams(context), BizType.BIZ_Epay, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ControllerRouter.route("pay", result.activity, null, null);
            }
        }, true);
    }

    public static void addCard(Context context, EpayCallBack callback) {
        SecurityFlowRouter.startAddCard(context, callback, null);
    }
}
