/*
 * Wraps an IMMessageTable row as an ADD_MESSAGE_TABLE message and keeps a reference to the
 * IMessage it came from. Its group key is the type name, and it sends no request method or
 * payload.
 */
package com.netease.gameforums.common.model.im;

import com.netease.gameforums.common.model.table.msg.IMMessageTable;

public class AddMessageTableWrapper extends BaseMessage<IMMessageTable> {
    public AddMessageTableWrapper(IMessage originalMessage) {
        this.originalMessage = originalMessage;
        messageType = IMMessageType.ADD_MESSAGE_TABLE;
        // Copies the source message's room number so room-based logic treats the wrapper like the
        // original. A source that is not a BaseMessage leaves chatRoom at its default 0.
        if (originalMessage instanceof BaseMessage) {
            chatRoom = ((BaseMessage) originalMessage).chatRoom;
        }
    }

    public IMessage originalMessage;

    @Override
    public String getGroup() {
        return IMMessageType.ADD_MESSAGE_TABLE.toString();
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
