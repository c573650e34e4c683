/*
 * Base for friend-circle responses. Each subclass names its message type in getFilterMessageType,
 * which getGroup turns into the group string, and puts its payload in the typed response field.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public abstract class CircleInfoResponse<T> extends BaseCircleInfo {

    public static final int RESPONSE_OK = 0; // 正常
    public static final int RESPONSE_ERROR_WRITE = 1; // 写入失败
    public static final int RESPONSE_ERROR_DB = 2; // 数据库错误
    public static final int RESPONSE_ERROR_HAS_LIKE = 3; // 已经点过赞了
    public static final int RESPONSE_ERROR_BLACK_LIST = 3; // 你已被拉黑

    public T response;
    public int pos;

    @Override
    public final int getItemType() {
        return 99;
    }

    @Override
    public String getGroup() {
        return getFilterMessageType().toString();
    }

    public abstract IMMessageType getFilterMessageType();
}
