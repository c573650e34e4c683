/*
 * Completes a role switch once the role's player data has come back: it merges the locally loaded
 * role into the fetched one, checks the token, then makes the fetched role current, saves the user
 * and reports success. Any failure puts the task's previous role back before reporting.
 */
package com.netease.gameforums.common.manager.account;

import android.text.TextUtils;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

final class ChangeRoleCallback implements SimpleCallback<RoleTable> {

    final ChangeRoleTask task;
    final RoleTable role;

    ChangeRoleCallback(ChangeRoleTask task, RoleTable role) {
        this.task = task;
        this.role = role;
    }

    @Override
    public void onError(Throwable t) {
        // Rolls back to the role that was current before changeRole ran, if there was one and a
        // user is signed in.
        if (task.role != null && task.user != null) {
            task.user.setCurRole(task.role.guid);
        }
        if (task.callback != null) {
            task.callback.onError(t);
        }
    }

    @Override
    public void onCall(RoleTable roleTable) {
        task.outer.mergeRole(roleTable, role);
        // On an empty token the previous role is restored and the error is reported.
        if (TextUtils.isEmpty(roleTable.token)) {
            onError(new IllegalArgumentException("no validate token"));
            return;
        }
        if (task.user != null) {
            task.user.setCurRole(roleTable.guid);
        }
        DBManager.INSTANCE.getUserDB().getUserDao().saveCurrentUser();
        if (task.callback != null) {
            task.callback.onCall(roleTable);
        }
    }
}
