/*
 * A circle follow result: a FansInfo payload under CIRCLE_FOLLOW, plus an int code kept apart from
 * the payload.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class FollowResponse extends CircleInfoResponse<FansInfo> {

    public int code;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_FOLLOW;
    }
}
