/*
 * Display-only system notice: it has the NOTIFICATION item type, a null method and an empty
 * payload.
 */
package com.netease.gameforums.common.model.im;

/**
 * 类的功能描述 IM系统通知类型消息
 */
public class SystemNoticeMessage extends BaseMessage<String> {

    @Override
    public int getItemType() {
        return IMMessageType.NOTIFICATION.getTypeInt();
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }
}
