/*
 * Friend-circle response whose payload is a BaseCircleInfo, with its filter message type fixed to
 * CIRCLE_TRANSMIT.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class TransmitCircleResponse extends CircleInfoResponse<BaseCircleInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_TRANSMIT;
    }
}
