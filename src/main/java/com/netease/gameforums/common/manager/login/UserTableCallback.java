/*
 * LoginAware listener whose single method receives the changed UserTable.
 */
package com.netease.gameforums.common.manager.login;

import com.netease.gameforums.common.model.table.account.UserTable;

public interface UserTableCallback extends LoginAware {

    void onUserChanged(UserTable userTable);
}
