/*
 * Circle response carrying one CircleMessageInfo payload; its group string comes from CIRCLE_MSG
 * through the inherited getGroup(), and its item type is 99.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * Single circle message, routed under CIRCLE_MSG.
 */
public class MyCircleMessageResponse extends CircleInfoResponse<CircleMessageInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_MSG;
    }
}
