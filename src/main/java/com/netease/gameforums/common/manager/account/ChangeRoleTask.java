/*
 * Background step of RoleManager.changeRole: it loads the target role by guid from the user
 * database off the main thread. It then asks RoleManager to refresh that role's info with its
 * stored token, handing the result to a ChangeRoleCallback.
 */
package com.netease.gameforums.common.manager.account;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;

final class ChangeRoleTask extends BackgroundTask<RoleTable> {

    final RoleManager outer;
    final String guid;
    final SimpleCallback callback;
    final UserTable user;
    /**
     * Role that was current before the switch, kept to restore the user's current role on failure.
     */
    final RoleTable role;

    ChangeRoleTask(
            RoleManager outer, String guid, SimpleCallback callback, UserTable user,
            RoleTable role) {
        this.outer = outer;
        this.guid = guid;
        this.callback = callback;
        this.user = user;
        this.role = role;
    }

    @Override
    public RoleTable doInBackground() {
        return DBManager.INSTANCE.getUserDB().getRoleDao().getByGuid(guid);
    }

    @Override
    public void onResult(RoleTable roleTable) {
        // The loaded role is passed along too, so its locally kept circle info can be merged into
        // the fetched role.
        outer.refreshRoleInfoInternal(null, roleTable.token, new ChangeRoleCallback(this, roleTable));
    }

    @Override
    public void onError(Throwable t) {
        if (role != null && user != null) {
            user.setCurRole(role.guid);
        }
        if (callback != null) {
            callback.onError(t);
        }
    }
}
