/*
 * Ties the FRIEND_APPLY_LIST message type to a list of RoleTable rows.
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

public class FriendApplyListResponse extends BaseResponse {
    /**
     * Null until something assigns it, because nothing in this class creates the list.
     */
    public List<RoleTable> roleTables;

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.FRIEND_APPLY_LIST;
    }
}
