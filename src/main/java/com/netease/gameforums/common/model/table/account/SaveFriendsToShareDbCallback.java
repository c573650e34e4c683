/*
 * Adapts ResultCallback2 to RoleTable: a result triggers saveFriendsToShareDb on the wrapped role,
 * and an error goes to CallbackHelper.
 */
package com.netease.gameforums.common.model.table.account;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class SaveFriendsToShareDbCallback implements ResultCallback2{
    private final RoleTable roleTable;

    public SaveFriendsToShareDbCallback(RoleTable roleTable) {
        this.roleTable = roleTable;
    }

    @Override
    public final void onCall(Object r) {
        // Void has no instances, so any result other than null fails this cast with
        // ClassCastException.
        this.roleTable.saveFriendsToShareDb((Void) r);
    }

    @Override
    public void onError(Throwable e) {
        CallbackHelper.onError(this, e);
    }
}
