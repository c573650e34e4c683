/*
 * Models one conversation-list entry, with a row per chat partner keyed by toId. Each row holds
 * the last message text, its time and msg_id, the sender, the room type and the unread count.
 * intoTable writes every stored field, including the key, so each save carries the partner id it
 * belongs to. toRole and fromRole are not columns; they are filled in on the object and show up
 * only in toString. As an AdapterItem, the room type held in chatRoom also serves as the list item
 * type.
 */
package com.netease.gameforums.common.model.table.msg;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.common.model.ChatRoom;
import com.netease.gameforums.common.model.table.NETable;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

public class IMMessageTable implements NETable, AdapterItem, ChatRoom {
    public final static String TABLE_NAME = "im_message_";
    public final static String TABLE_TO_ID = "msg_chatId";
    public final static String TABLE_TYPE = "msg_type";
    public final static String TABLE_FROM_ID = "msg_from_id";
    public final static String TABLE_LAST_MSG = "msg_last_content";
    public final static String TABLE_TIME = "msg_time";
    public final static String TABLE_MSG_ID = "msg_id";
    public final static String TABLE_UNREAD_COUNT = "msg_unread";

    @Override
    public String getPrimaryColumnName() {
        // The key is the partner id text, not a generated number, so there is exactly one row per
        // partner.
        return TABLE_TO_ID;
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> defs) {
        ColumnDef column = new ColumnDef();
        column.setName(TABLE_TYPE);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_LAST_MSG);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TO_ID);
        column.setPrimaryKey(true);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_FROM_ID);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TIME);
        column.setType(Long.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_MSG_ID);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_UNREAD_COUNT);
        column.setType(Integer.class);
        defs.add(column);
    }

    @Override
    public String[] getPrimaryValue() {
        // A null toId yields a one-element array holding null.
        return new String[]{toId};
    }

    public String fromId;

    public String toId;

    public String lastMessage;

    /**
     * Stored under msg_type and returned by getItemType, so each room type value doubles as an
     * adapter view type.
     */
    public int chatRoom;

    public long time;

    public int msgId;

    /**
     * Stored as given; nothing in this class increments or resets it.
     */
    public int unReadCount;

    /**
     * Not declared in onTableCreate or written by intoTable, so these stay whatever the caller
     * assigns.
     */
    public RoleTable toRole;
    public RoleTable fromRole;

    @Override
    public void intoTable(@NonNull ContentValues values) {
        values.put(TABLE_TO_ID, toId);
        values.put(TABLE_TYPE, chatRoom);
        values.put(TABLE_TIME, time);
        values.put(TABLE_LAST_MSG, lastMessage);
        values.put(TABLE_FROM_ID, fromId);
        values.put(TABLE_MSG_ID, msgId);
        values.put(TABLE_UNREAD_COUNT, unReadCount);
    }

    @NonNull
    @Override
    public String toString() {
        return "IMMessageTable{" +
                "toRole=" + toRole +
                ", fromRole=" + fromRole +
                ", chatRoom=" + chatRoom +
                ", lastMessage='" + lastMessage + '\'' +
                ", toId='" + toId + '\'' +
                ", time=" + time +
                ", fromId='" + fromId + '\'' +
                ", msgId=" + msgId +
                ", unReadCount=" + unReadCount +
                '}';
    }

    @Override
    public int getItemType() {
        return chatRoom;
    }
}
