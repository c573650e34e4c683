/*
 * Event carrying only the guid of a circle, set at construction.
 */
package com.netease.gameforums.common.model;

public class ShareCircleEvent {
    public String circleGuid;

    public ShareCircleEvent(String circleGuid) {
        this.circleGuid = circleGuid;
    }
}
