package com.netease.mpay.error;

/** A store was used without a permission it needs. */
public class PermissionException extends RuntimeException {
    public final String permission;

    public PermissionException(String permission) {
        super("permission needed: " + permission);
        this.permission = permission;
    }
}
