/*
 * A publish result typed PUBLISH_CIRCLE, with a BaseCircleInfo payload.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class PublishCircleResponse extends CircleInfoResponse<BaseCircleInfo> {
    /**
     * Starts at -1, so an unset result differs from RESPONSE_OK (0).
     */
    public int ret = -1;
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.PUBLISH_CIRCLE;
    }
}
