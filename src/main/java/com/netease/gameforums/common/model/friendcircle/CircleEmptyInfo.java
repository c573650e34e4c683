/*
 * Singleton placeholder row that reports TYPE_EMPTY; the private constructor leaves INSTANCE as
 * the only object.
 */
package com.netease.gameforums.common.model.friendcircle;

public final class CircleEmptyInfo extends BaseCircleInfo {
    public static final CircleEmptyInfo INSTANCE = new CircleEmptyInfo();

    private CircleEmptyInfo() {

    }


    @Override
    public int getItemType() {
        return TYPE_EMPTY;
    }
}
