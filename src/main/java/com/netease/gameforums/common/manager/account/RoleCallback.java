/*
 * Adapts a role circle-info request to ResultCallback2. It keeps the circle info and role table
 * given at construction, hands each successful result to RoleManager.onCircleInfoResult together
 * with them, and passes any failure to CallbackHelper.handleError.
 */
package com.netease.gameforums.common.manager.account;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.common.model.table.account.RoleTable;

public final class RoleCallback implements ResultCallback2<Void> {
    private final RoleTable.MyCircleInfo circleInfo;
    private final RoleTable roleTable;

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public RoleCallback(RoleTable.MyCircleInfo myCircleInfo, RoleTable table) {
        this.circleInfo = myCircleInfo;
        this.roleTable = table;
    }

    @Override
    public final void onCall(Void result) {
        RoleManager.onCircleInfoResult(this.circleInfo, this.roleTable, result);
    }
}
