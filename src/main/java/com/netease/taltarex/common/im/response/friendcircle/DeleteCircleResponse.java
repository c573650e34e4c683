package com.netease.taltarex.common.im.response.friendcircle;

import com.netease.taltarex.common.model.im.IMMessageType;

public class DeleteCircleResponse extends CircleInfoResponse<String> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_DELETE;
    }
}
