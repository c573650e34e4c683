/*
 * Singleton placeholder row that reports TYPE_LOADING; the private constructor leaves INSTANCE as
 * the only object.
 */
package com.netease.gameforums.common.model.friendcircle;

public final class CircleLoadingInfo extends BaseCircleInfo {
    public static final CircleLoadingInfo INSTANCE = new CircleLoadingInfo();

    private CircleLoadingInfo() {

    }


    @Override
    public int getItemType() {
        return TYPE_LOADING;
    }
}
