package com.netease.mpay.report;

import com.netease.mpay.Logger;

/** Reports the role a game's player plays; there is no report server here, so it goes to the log. */
public class RoleReporter {
    private static final RoleReporter INSTANCE = new RoleReporter();

    public static RoleReporter getInstance() {
        return INSTANCE;
    }

    public void reportRole(String gameId, String roleId, String hostId) {
        Logger.log("role", gameId, roleId, hostId);
    }
}
