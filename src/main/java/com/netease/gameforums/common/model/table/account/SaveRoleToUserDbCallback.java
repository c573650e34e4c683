/*
 * Adapts ResultCallback2 to RoleTable: a result triggers saveToUserDb on the wrapped role, and an
 * error is handed to CallbackHelper.
 */
package com.netease.gameforums.common.model.table.account;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class SaveRoleToUserDbCallback implements ResultCallback2{
    private final RoleTable roleTable;

    public SaveRoleToUserDbCallback(RoleTable roleTable) {
        this.roleTable = roleTable;
    }

    @Override
    public final void onCall(Object obj) {
        // Void has no instances, so only a null result gets past this cast.
        this.roleTable.saveToUserDb((Void) obj);
    }

    @Override
    public void onError(Throwable e) {
        CallbackHelper.onError(this, e);
    }
}
