package com.netease.mpay;

/** The game role the player plays now (RoleUploadTask records it). */
public class RoleHolder {
    private static String roleId;
    private static String hostId;

    public static synchronized void setCurrentRole(String roleId, String hostId) {
        RoleHolder.roleId = roleId;
        RoleHolder.hostId = hostId;
    }
}
