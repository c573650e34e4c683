/*
 * Hands out the single IMClient instance as an IMConnection.
 */
package com.netease.gameforums.lib.im.client;

import im.client.IMConnection;

public class IMConnectionProvider {
    public static IMConnection getConnection() {
        return IMClient.INSTANCE;
    }
}
