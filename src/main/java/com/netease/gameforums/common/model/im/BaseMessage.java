/*
 * Holds the shared state of a chat message: sender and receiver guids, room number, time, status
 * and typed content. It also resolves the display role and builds the request parameter list that
 * sends the message. Subclasses plug into onRequestParamsAppend through onGetMethod,
 * onRequestDataAppend and onGetSubid; getGroup and getShowRole read the current role from
 * RoleManager on every call.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.ShareUserManager;
import com.netease.gameforums.common.model.ChatRoom;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

public abstract class BaseMessage<T> implements IMessage, ChatRoom {
    public long localTableId;
    public String fromId;
    public String toId;
    public IMMessageType messageType;
    public long time;
    public int status;
    public int chatRoom;
    public T content;
    public boolean showTime;
    public RoleTable toRole;
    protected Direct direct;
    private RoleTable showRole;
    public RoleTable fromRole;

    /**
     * Defaults to true; ChatRoomWrapper clears it for world and meet room messages.
     */
    public boolean saveToDB = true;
    public int msgId;
    public BaseMessage() {
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * Recomputed on each call by comparing the current role's guid with fromId, so it changes if
     * the current role switches.
     */
    public Direct getDirect() {
        return TextUtils.equals(RoleManager.INSTANCE.getCurRoleGuid(), fromId) ? Direct.SEND : Direct.RECEIVE;
    }

    @Override
    public String getGroup() {
        // room 19 is a private chat: the group is the other party's guid
        if (chatRoom != 19) {
            return chatRoomStr(chatRoom);
        }
        return TextUtils.equals(fromId, RoleManager.INSTANCE.getCurRoleGuid()) ? toId : fromId;
    }

    @Override
    public IMMessageType getMessageType() {
        return messageType;
    }

    /**
     * Checks in order: room groups show the sender. Otherwise it takes whichever of toRole or
     * fromRole has a guid equal to the group, then the current role, then a ShareUserManager
     * lookup. The result is also stored in showRole; an empty group returns null without touching
     * it.
     */
    @Nullable
    public RoleTable getShowRole() {
        String group = getGroup();
        if (TextUtils.isEmpty(group)) {
            return null;
        }
        if (isChatRoom(group)) {
            showRole = fromRole;
        } else if (toRole != null
                && TextUtils.equals(toRole.guid, group)) {
            showRole = toRole;
        } else if (fromRole != null && TextUtils.equals(fromRole.guid, group)) {
            showRole = fromRole;
        } else if (TextUtils.equals(group, RoleManager.INSTANCE.getCurRoleGuid())) {
            showRole = RoleManager.INSTANCE.getCurRole();
        } else {
            showRole = ShareUserManager.INSTANCE.getUser(group);
        }
        return showRole;
    }

    protected String serviceType() {
        return "ChatService";
    }

    protected abstract String onGetMethod();

    protected abstract byte[] onRequestDataAppend();

    @Override
    public String onGetRequestMethod() {
        return "service_message";
    }

    protected int onGetSubid() {
        return -1;
    }

    /**
     * Fills the parameter list in a fixed order. A positive subid (e.g. RoomTextMessage with subId
     * 3) is sent as "subid"; zero or negative sends "service_guid" -1 instead. entity_id is fromId
     * converted from hex to bytes, and index is the hash of the subclass's method name.
     */
    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> params) {
        params.add(Pair.create("service_type", serviceType()));
        int subid = onGetSubid();
        if (subid > 0) {
            params.add(Pair.create("subid", subid));
        } else {
            params.add(Pair.create("service_guid", -1));
        }
        params.add(Pair.create("hash_key", -1));
        params.add(Pair.create("entity_id", StringUtil.hexStringToByte(fromId)));
        params.add(Pair.create("md5", ""));
        params.add(Pair.create("index", MapDataUtil.hashOf(onGetMethod())));
        params.add(Pair.create("data", onRequestDataAppend()));
        params.add(Pair.create("reliable", true));
    }

    /**
     * Calling getDirect here queries RoleManager, so the printed direction reflects the role that
     * is current at print time.
     */
    @Override
    public String toString() {
        return "BaseMessage{" +
                "localTableId=" + localTableId +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", messageType=" + messageType +
                ", time=" + time +
                ", status=" + status +
                ", chatRoom=" + chatRoom +
                ", content=" + content +
                ", showTime=" + showTime +
                ", toRole=" + fromRole +
                ", direct=" + getDirect() +
                '}';
    }
}
