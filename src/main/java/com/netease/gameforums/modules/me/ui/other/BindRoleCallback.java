/*
 * Adapts a SimpleCallback so that its onCall result reaches BindRoleActivity.onClosed; the
 * argument is cast to Void, so callers are expected to pass null.
 */
package com.netease.gameforums.modules.me.ui.other;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final /* synthetic */ class BindRoleCallback implements SimpleCallback {
    private final /* synthetic */ BindRoleActivity activity;

    public /* synthetic */ BindRoleCallback(BindRoleActivity bindRoleActivity) {
        this.activity = bindRoleActivity;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onClosed((Void) obj);
    }
}
