package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

/**
 * Shares the UPDATE_LOCATION type with UpdateLocationResponse, so both resolve to the same message
 * type.
 */
public class NearFriendsResponse extends BaseResponse<List<RoleTable>> {

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.UPDATE_LOCATION;
    }
}
