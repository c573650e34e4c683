/*
 * Implements IMessage for the SENDRESULT type, using that type's string as its group; nothing in
 * the class sets its public fields, so they hold whatever the creator assigns.
 */
package com.netease.gameforums.lib.im.entity.response;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.List;

/**
 * Local record of a send outcome; it adds no request parameters.
 */
public class SendResultMessage implements IMessage {
    public boolean success;
    public long sendTime;
    public String customData;
    public int messageId;

    @Override
    public String getGroup() {
        // getGroup and getMessageType both derive from SENDRESULT, so every instance falls into
        // one group.
        return IMMessageType.SENDRESULT.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SENDRESULT;
    }

    @Override
    public String onGetRequestMethod() {
        // Same method name as ChatSendResultResponse.NAME.
        return "SendFriendMsgRes";
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {

    }

    @Override
    public int getItemType() {
        // The item type is 0 for every instance, whether or not the send succeeded.
        return 0;
    }
}
