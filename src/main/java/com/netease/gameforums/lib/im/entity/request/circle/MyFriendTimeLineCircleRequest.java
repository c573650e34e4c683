/*
 * Reuses the parent's body of player guid and page value and its read service. It changes only the
 * message type and the method name "GetTimelieWeiboScroll".
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * 获取好友圈
 */
public class MyFriendTimeLineCircleRequest extends MyTimeLineCircleRequest{

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_FRIENDS_TIMELINE;
    }

    @Override
    protected String onGetMethod() {
        return "GetTimelieWeiboScroll";
    }
}
