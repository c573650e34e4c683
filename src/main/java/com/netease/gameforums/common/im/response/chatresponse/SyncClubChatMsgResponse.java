/*
 * Collects offline club chat messages from one sync into a flat list, in the order put is called,
 * rather than a per-group map. Both its group and its type come from SYNC_OFFLINE_CLUB_CHAT, and
 * it has no request method or parameters.
 */
package com.netease.gameforums.common.im.response.chatresponse;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.ArrayList;
import java.util.List;

public class SyncClubChatMsgResponse implements IMessage {

    public List<IMessage> msgs = new ArrayList<>();

    @Override
    public String getGroup() {
        return IMMessageType.SYNC_OFFLINE_CLUB_CHAT.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SYNC_OFFLINE_CLUB_CHAT;
    }

    /**
     * Ignores null (an empty sync leaves msgs empty).
     */
    public void put(IMessage msg) {
        // Skipping null means put never adds a null entry to msgs.
        if (msg == null) {
            return;
        }
        msgs.add(msg);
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
