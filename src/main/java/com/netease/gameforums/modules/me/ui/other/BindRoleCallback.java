package com.netease.gameforums.modules.me.ui.other;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

/**
 * Forwards a SimpleCallback call to BindRoleActivity.onClosed, casting the argument to Void.
 */
public final /* synthetic */ class BindRoleCallback implements SimpleCallback {
    private final /* synthetic */ BindRoleActivity f$0;

    public /* synthetic */ BindRoleCallback(BindRoleActivity bindRoleActivity) {
        this.f$0 = bindRoleActivity;
    }

    @Override
    public final void onCall(Object obj) {
        this.f$0.onClosed((Void) obj);
    }
}
