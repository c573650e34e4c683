/*
 * Badge value with a type code and level; ofLevel always builds type 5 with the given level.
 */
package com.netease.ccgroomsdk.activity.auditorium;

public class NobleBadge {
    public int type;
    public int level;

    private NobleBadge(int type) {
        this.type = type;
    }

    public static NobleBadge ofLevel(int level) {
        NobleBadge badge = new NobleBadge(5);
        badge.level = level;
        return badge;
    }
}
