/*
 * Carries one BaseCircleInfo as the payload of a CIRCLE_DETAIL response, grouped by that type
 * through CircleInfoResponse.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class CircleDetailResponse extends CircleInfoResponse<BaseCircleInfo> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_DETAIL;
    }
}
