/*
 * Connects a lifecycle owner to the four LoginManager event streams: login, logout, user update
 * and role change. Each observer passes the event on only when the owner implements the matching
 * callback interface. Owners that are not LoginAware get no observers, and each call to bind
 * registers a new set.
 */
package com.netease.gameforums.common.manager.login;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;

public final class LoginObservers {
    public static void bind(LifecycleOwner owner) {
        if (!(owner instanceof LoginAware)) {
            return;
        }
        // The callback check runs on each event, so a LoginAware owner that implements none of the
        // callbacks still has four observers that do nothing.
        LoginManager.INSTANCE.registerLogin(owner, eventInfo -> {
            if (!(owner instanceof LoginEventCallback)) {
                return;
            }
            ((LoginEventCallback) owner).onLoginEvent(eventInfo);
        });
        LoginManager.INSTANCE.registerLogout(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (!(owner instanceof LogoutCallback)) {
                    return;
                }
                ((LogoutCallback) owner).onLogout();
            }
        });
        LoginManager.INSTANCE.registerUpdate(owner, new Observer<UserTable>() {
            @Override
            public void onChanged(UserTable userTable) {
                if (!(owner instanceof UserTableCallback)) {
                    return;
                }
                ((UserTableCallback) owner).onUserChanged(userTable);
            }
        });
        LoginManager.INSTANCE.registerChangeRole(owner, new Observer<RoleTable>() {
            @Override
            public void onChanged(RoleTable roleTable) {
                if (!(owner instanceof RoleTableCallback)) {
                    return;
                }
                ((RoleTableCallback) owner).onRoleChanged(roleTable);
            }
        });
    }
}
