package com.netease.taltarex.common.im.response.friendcircle;

import com.netease.taltarex.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.taltarex.common.model.im.IMMessageType;

public class CircleMessageNotifyResponse extends CircleInfoResponse<CircleMessageNotifyInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_MESSAGE_NOTIFY;
    }
}
