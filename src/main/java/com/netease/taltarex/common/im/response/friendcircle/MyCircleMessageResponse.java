package com.netease.taltarex.common.im.response.friendcircle;

import com.netease.taltarex.common.model.friendcircle.CircleMessageInfo;
import com.netease.taltarex.common.model.im.IMMessageType;

/**
 * Single circle message, routed under CIRCLE_MSG.
 */
public class MyCircleMessageResponse extends CircleInfoResponse<CircleMessageInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_MSG;
    }
}
