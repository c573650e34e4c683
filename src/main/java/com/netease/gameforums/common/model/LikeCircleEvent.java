/*
 * Plain event data: a circle guid, a favourite flag and a tag.
 */
package com.netease.gameforums.common.model;

public class LikeCircleEvent {
    public String circleGuid;
    public boolean isFav;
    public int tag;
}
