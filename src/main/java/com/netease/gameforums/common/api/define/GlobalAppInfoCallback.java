/*
 * Receives the app-info response started by Define.fetchGlobalAppInfo, copies its ccid, dataCover
 * and time into the shared Define.globalAppleInfo, saves it, and then notifies the optional
 * callback. A response with null data or with time 0 is not stored; instead, a fresh request with
 * the same callback starts after 2000 ms.
 */
package com.netease.gameforums.common.api.define;

import app.rx.RxUtils;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;

final class GlobalAppInfoCallback extends BaseSubscriber<ObjectData<GlobalAppleInfo>> {
    final SimpleCallback callback;

    GlobalAppInfoCallback(boolean canceledOnError, SimpleCallback callback) {
        super(canceledOnError);
        this.callback = callback;
    }

    @Override
    public void onFailure(ResponseException e, int code, String errorMessage) {
        // After the base handling, the error message is also shown to the user as a toast.
        super.onFailure(e, code, errorMessage);
        UIHelper.toast(errorMessage);
    }

    @Override
    public void onNext(ObjectData<GlobalAppleInfo> s) {
        if (s.getData() != null) {
            if (s.getData().time == 0) {
                // time 为 0 时视为无效数据，2s 后重新请求
                RxUtils.delayCallback(2000L, new AppInfoCallbackWrapper(callback));
                return;
            }

            // Only these three fields are overwritten; the other fields of the shared object keep
            // their restored values.
            Define.globalAppleInfo.ccid = s.getData().ccid;
            Define.globalAppleInfo.dataCover = s.getData().dataCover;
            Define.globalAppleInfo.time = s.getData().time;
            Define.saveGlobalAppInfo();
            if (callback != null) {
                callback.onCall(s.getData());
            }
            return;
        }

        RxUtils.delayCallback(2000L, new AppInfoRetryWrapper(callback));
    }
}
