/*
 * Circle response whose payload is one CircleMessageNotifyInfo; the inherited getGroup() turns
 * CIRCLE_MESSAGE_NOTIFY into its group string.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class CircleMessageNotifyResponse extends CircleInfoResponse<CircleMessageNotifyInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_MESSAGE_NOTIFY;
    }
}
