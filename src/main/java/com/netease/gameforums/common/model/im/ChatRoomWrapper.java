/*
 * Groups incoming room messages into at most one ChatRoomMessage bucket each for world (16), meet
 * (17) and union (18). Each bucket is created on first use and appended to content, so content
 * keeps creation order. Each add method drops messages sent by the current role, stamps the room
 * number and save flag, and sets the bucket's time to the last added message's time.
 */
package com.netease.gameforums.common.model.im;

import android.text.TextUtils;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomWrapper extends BaseMessage<List<ChatRoomMessage>> {
    public ChatRoomWrapper() {
        content = new ArrayList<>();
        messageType = IMMessageType.CHAT_ROOM_WRAPPER;
    }

    @Override
    public String getGroup() {
        return IMMessageType.CHAT_ROOM_WRAPPER.toString();
    }

    /**
     * Lazily created buckets; each is added to content exactly once, at the moment it is created.
     */
    ChatRoomMessage world;
    ChatRoomMessage meet;
    ChatRoomMessage union;

    /**
     * The bucket is created before the sender check, so a message from the current role still
     * leaves an empty world bucket. Added world messages are marked not to be saved.
     */
    public void addWorldMessage(BaseMessage message) {
        if (world == null) {
            world = new ChatRoomMessage(16);
            content.add(world);
        }
        RoleTable fromRole = message.fromRole;
        if (fromRole != null && TextUtils.equals(fromRole.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
            return;
        }

        message.chatRoom = 16;
        message.saveToDB = false;
        world.content.add(message);
        world.time = message.time;
    }

    /**
     * Same flow as the world room, with code 17; meet messages are also not saved.
     */
    public void addMeetMessage(BaseMessage message) {
        if (meet == null) {
            meet = new ChatRoomMessage(17);
            content.add(meet);
        }
        RoleTable fromRole = message.fromRole;
        if (fromRole != null && TextUtils.equals(fromRole.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
            return;
        }

        message.chatRoom = 17;
        message.saveToDB = false;
        meet.content.add(message);
        meet.time = message.time;
    }

    /**
     * Needs a non-null message with a fromRole; otherwise nothing happens, not even bucket
     * creation. Union messages get fromId rewritten from the role guid and toId set to
     * "club_chat", and are saved.
     */
    public void addUnionMessage(BaseMessage message) {
        if (message != null && message.fromRole != null) {
            if (union == null) {
                union = new ChatRoomMessage(18);
                content.add(union);
            }
            RoleTable fromRole = message.fromRole;
            if (fromRole != null && TextUtils.equals(fromRole.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                return;
            }
            message.fromId = message.fromRole.guid;
            message.toId = "club_chat";
            message.chatRoom = 18;
            message.saveToDB = true;
            union.content.add(message);
            union.time = message.time;
        }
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
