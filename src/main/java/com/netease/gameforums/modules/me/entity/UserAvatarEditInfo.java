/*
 * Immutable pair of an integer type and an untyped url value, both fixed when the object is built.
 */
package com.netease.gameforums.modules.me.entity;

public class UserAvatarEditInfo {

    public final int type;
    public final Object url;

    public UserAvatarEditInfo(int type, Object url) {
        this.type = type;
        this.url = url;
    }
}
