/*
 * Carries a login outcome type and result code over the default EventBus; post is the only way to
 * create one, and subscribers use the two checks to tell the cases apart.
 */
package com.netease.ccgroomsdk.controller.login.event;

import org.greenrobot.eventbus.EventBus;

public class LoginEvent {
    public enum Type {
        DEFAULT,
        LOGIN_FAILURE,
        LOGIN_SUCCESS,
        LOGOUT
    }

    public Type type = Type.DEFAULT;
    /**
     * Instances come only from post, which always sets both fields, so these defaults are
     * overwritten.
     */
    public int code = -200;

    private LoginEvent(Type type, int code) {
        this.type = type;
        this.code = code;
    }

    public boolean isForcedLogout() {
        return this.type == Type.LOGOUT && this.code == -204596;
    }

    /**
     * Both parts must match, so LOGIN_SUCCESS with a non-zero code is not a success.
     */
    public boolean isLoginSucceeded() {
        return this.type == Type.LOGIN_SUCCESS && this.code == 0;
    }

    public static void post(Type type, int code) {
        EventBus.getDefault().post(new LoginEvent(type, code));
    }
}
