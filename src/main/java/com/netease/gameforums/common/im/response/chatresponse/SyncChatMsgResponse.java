package com.netease.gameforums.common.im.response.chatresponse;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bundle of offline chat messages, bucketed by each message's own group key rather than this
 * response's group.
 */
public class SyncChatMsgResponse implements IMessage {

    public HashMap<String, List<IMessage>> sortedMsgs = new HashMap<>();

    @Override
    public String getGroup() {
        return IMMessageType.SYNC_OFFLINE_CHAT.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SYNC_OFFLINE_CHAT;
    }

    /**
     * Drops null messages and messages with an empty group; each group's list is created with its
     * first message (an empty sync leaves the map empty). Arrival order is kept within a group.
     */
    public void put(IMessage msg) {
        if (msg == null) {
            return;
        }
        String group = msg.getGroup();
        if (TextUtils.isEmpty(group)) {
            return;
        }
        List<IMessage> list = sortedMsgs.get(group);
        if (list == null) {
            list = new ArrayList<>();
            sortedMsgs.put(group, list);
        }
        list.add(msg);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String onGetRequestMethod() {
        return null;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
    }
}
