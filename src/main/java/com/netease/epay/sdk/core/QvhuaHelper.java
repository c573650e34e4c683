package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Channel flows (qvhua) hand their exit to a callback of their own instead of the business one.
 */
public class QvhuaHelper {
    private static final QvhuaHelper instance = new QvhuaHelper();
    private EpayCallBack exitCallBack;

    public static QvhuaHelper getInstance(Context context) {
        return instance;
    }

    public void setExitCallBack(EpayCallBack callBack) {
        exitCallBack = callBack;
    }

    public boolean haveCallBack() {
        return exitCallBack != null;
    }

    /**
     * Each registered exit callback fires once.
     */
    public void returnCallBackExit(EpayEvent event) {
        EpayCallBack callBack = exitCallBack;
        exitCallBack = null;
        if (callBack != null) {
            callBack.result(event);
        }
    }
}
