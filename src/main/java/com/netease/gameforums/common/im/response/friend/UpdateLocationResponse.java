/*
 * Response with a Boolean payload that adds nothing to BaseResponse except naming UPDATE_LOCATION
 * as its type through myMessageType().
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * Boolean result of a location update.
 */
public class UpdateLocationResponse extends BaseResponse<Boolean> {

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.UPDATE_LOCATION;
    }
}
