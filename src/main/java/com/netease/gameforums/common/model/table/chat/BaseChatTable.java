/*
 * Shared base for the chat row models: column-name constants and the per-message fields that
 * IMChatMsgIdTable and IMChatTable inherit, while the NETable and ChatRoom methods are left to
 * those subclasses.
 */
package com.netease.gameforums.common.model.table.chat;

import com.netease.gameforums.common.model.ChatRoom;
import com.netease.gameforums.common.model.table.NETable;

public abstract class BaseChatTable implements NETable, ChatRoom {
    public final static String TABLE_ID = "id";
    public final static String TABLE_MSG_ID = "msg_id";
    public final static String TABLE_TYPE = "msg_type";
    public final static String TABLE_USERID = "msg_fromid";
    public final static String TABLE_TO_USERID = "msg_toid";
    public final static String TABLE_TIME = "msg_time";
    public final static String TABLE_STATUS = "msg_status";

    public int id;
    public int msgId;

    public int messageType;
    public String fromId;
    public String toId;
    public long time;
    public int status;

    /**
     * Neither subclass declares a column for this or puts it in intoTable, so it lives only on the
     * object.
     */
    public int roomType;
}
