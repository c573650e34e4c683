package com.netease.gameforums.common.modules.circle;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.model.login.UniLoginInfo;

/**
 * Platform sign-in and sign-out.
 */
public interface LoginController {
    boolean isLoggedIn();

    void login(SimpleCallback<UniLoginInfo> callback);

    void logout(SimpleCallback<Void> callback);
}
