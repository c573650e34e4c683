/*
 * Stateless singleton handed to RoleManager.refreshRole. The IM connection opens only when the
 * result map is non-empty. Error and start handling fall through to SimpleCallback's default
 * methods.
 */
package com.netease.gameforums.api;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.modules.im.manager.IMManager;

import java.util.HashMap;

// 角色刷新完成后，结果非空时连接IM
public final class ImConnectCallback implements SimpleCallback {
    public static final ImConnectCallback INSTANCE;

    static {
        INSTANCE = new ImConnectCallback();
    }

    private ImConnectCallback() {
    }

    @Override
    public final void onCall(Object arg) {
        // The argument is cast to HashMap, so a result of any other type throws ClassCastException
        // before the emptiness check.
        if (!ToolUtil.isEmpty((HashMap) arg)) {
            IMManager.INSTANCE.connect();
        }
    }

    @Override
    public void onError(Throwable e) {
        SimpleCallback.super.onError(e);
    }

    @Override
    public void onStart() {
        SimpleCallback.super.onStart();
    }
}
