/*
 * LoginAware listener whose single no-argument method signals a logout.
 */
package com.netease.gameforums.common.manager.login;

public interface LogoutCallback extends LoginAware {

    void onLogout();
}
