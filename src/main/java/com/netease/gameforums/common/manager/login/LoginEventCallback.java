/*
 * Listener contract, extending LoginAware, whose single method receives a non-null LoginEventInfo
 * for a login event.
 */
package com.netease.gameforums.common.manager.login;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.login.LoginEventInfo;

public interface LoginEventCallback extends LoginAware {

    void onLoginEvent(@NonNull LoginEventInfo loginEventInfo);
}
