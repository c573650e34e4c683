/*
 * Circle response whose payload is a String, grouped under CIRCLE_DELETE by the inherited
 * getGroup().
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

public class DeleteCircleResponse extends CircleInfoResponse<String> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_DELETE;
    }
}
