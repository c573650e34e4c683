/*
 * Ends an SDK flow and reports its outcome. The success and fail helpers build an EpayEvent
 * stamped with the current biz type and hand it to clearAll. clearAll closes activities, resets
 * the biz and delivers the event to the callback that registerCallBack stored under that type.
 * Each callback fires at most once, since sendEvent removes it before invoking it.
 */
package com.netease.epay.sdk;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.QvhuaHelper;

public class ExitUtil {

    /**
     * Result callbacks keyed by biz type; one per type, so a later registration replaces the
     * earlier one.
     */
    private static SparseArray<EpayCallBack> callBackMap = new SparseArray<EpayCallBack>(8);

    public static void successCallback() {
        successCallback(null);
    }

    public static void successCallback(String quickPayId) {
        EpayEvent event = new EpayEvent();
        // The type is read before clearAll resets CoreData.biz, so the event keeps the type the
        // callback was registered under.
        event.biztype = CoreData.biz.type();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        clearAll(event);
    }

    public static void successCallback(String quickPayId, Object obj) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.isSucc = true;
        event.quickPayId = quickPayId;
        event.obj = obj;
        clearAll(event);
    }

    public static void failCallback(String retCode, String retMes) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.biz.type();
        event.isSucc = false;
        event.code = retCode;
        event.desp = retMes;
        clearAll(event);
    }


    public static void clearAll(EpayEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptKeeps();
        // Only the first call after a flow ends gets past this check; a repeated clearAll finds
        // ORIGINAL_BIZ and just finishes activities, so no event is delivered twice.
        if (CoreData.biz != EpayBiz.ORIGINAL_BIZ) {
            CoreData.biz = EpayBiz.ORIGINAL_BIZ;
            // In wallet mode no callback is invoked; a local refresh broadcast is sent instead.
            if (CoreData.isOnWalletMode) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(null);
                if (localBroadcastManager != null) {
                    Intent walletIntentsuc = new Intent("epaysdk.wallet.refresh");
                    localBroadcastManager.sendBroadcast(walletIntentsuc);
                }
            } else {
                if (BaseData.extraH5Data != null) {
                    if (event.bundle == null) {
                        event.bundle = new Bundle();
                    }
                    event.bundle.putString("key_epay_extraH5Data", BaseData.extraH5Data);
                }
                DataCollect.flush();
                ControllerRouter.clearAllControllers();
                LogicUtil.finishPay();
                // Failures go to QvhuaHelper when it holds a callback; successes, and failures
                // without one, go to the registered callback.
                if (QvhuaHelper.getInstance(null).haveCallBack() && !event.isSucc) {
                    QvhuaHelper.getInstance(null).returnCallBackExit(event);
                } else {
                    sendEvent(event);
                }
            }
        }
    }

    private static void sendEvent(EpayEvent epayEvent) {
        EpayCallBack epayCallBack = callBackMap.get(epayEvent.biztype);
        if (epayCallBack != null) {
            // Removing before invoking means a callback that registers again for the same type
            // inside result keeps its new entry.
            callBackMap.remove(epayEvent.biztype);
            epayCallBack.result(epayEvent);
        }
    }


    public static synchronized void registerCallBack(EpayBiz biz, EpayCallBack callBack) {
        if (callBack != null) {
            callBackMap.put(biz.type(), callBack);
        }
    }

    public static void clearCallBacks() {
        callBackMap.clear();
    }

}
