/*
 * Holds a start and end time pair; both are 0 until set.
 */
package com.netease.ccgroomsdk.activity.gift.model;

public class GiftExpireTime {
    public int startTime = 0;
    public int endTime = 0;
}
