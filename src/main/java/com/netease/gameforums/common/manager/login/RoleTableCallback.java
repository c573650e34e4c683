/*
 * LoginAware listener whose single method receives the changed RoleTable.
 */
package com.netease.gameforums.common.manager.login;

import com.netease.gameforums.common.model.table.account.RoleTable;

public interface RoleTableCallback extends LoginAware {

    void onRoleChanged(RoleTable roleTable);
}
