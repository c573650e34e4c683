/*
 * Wraps an IMGroupTable row as a message of type ADD_MESSAGE_GROUP, so a group record can travel
 * through the same IMessage path as chat messages. Its group key is that type's name, and it
 * supplies no request method or payload.
 */
package com.netease.gameforums.common.model.im;

import com.netease.gameforums.common.model.table.chat.IMGroupTable;

public class AddMessageGroupTableWrapper extends BaseMessage<IMGroupTable> {
    public AddMessageGroupTableWrapper() {
        messageType = IMMessageType.ADD_MESSAGE_GROUP;
    }

    @Override
    public String getGroup() {
        return IMMessageType.ADD_MESSAGE_GROUP.toString();
    }

    @Override
    public int getItemType() {
        return 0;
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
