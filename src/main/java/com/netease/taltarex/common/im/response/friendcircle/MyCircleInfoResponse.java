package com.netease.taltarex.common.im.response.friendcircle;

import com.netease.taltarex.common.model.im.IMMessageType;
import com.netease.taltarex.common.model.table.account.RoleTable;

/**
 * Payload is the account-level circle summary.
 */
public class MyCircleInfoResponse extends CircleInfoResponse<RoleTable.MyCircleInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.MY_CIRCLE_INFO;
    }
}
