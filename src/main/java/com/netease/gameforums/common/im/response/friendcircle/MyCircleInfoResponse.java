/*
 * Circle response carrying one RoleTable.MyCircleInfo as its payload; the inherited getGroup()
 * returns the text of MY_CIRCLE_INFO, and its item type is 99.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;

/**
 * Payload is the account-level circle summary.
 */
public class MyCircleInfoResponse extends CircleInfoResponse<RoleTable.MyCircleInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.MY_CIRCLE_INFO;
    }
}
