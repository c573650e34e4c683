/*
 * Response whose payload is a list of RoleTable entries for nearby players; it adds no fields to
 * BaseResponse and names NEAR_FRIENDS as its type through myMessageType().
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

/**
 * The nearby players of a GetNearbyPlayer request.
 */
public class NearFriendsResponse extends BaseResponse<List<RoleTable>> {

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.NEAR_FRIENDS;
    }
}
