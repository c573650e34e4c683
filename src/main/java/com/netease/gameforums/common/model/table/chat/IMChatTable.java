/*
 * Maps one chat message to a row with an auto-increment id plus type, sender, recipient, content,
 * time, status and msg_id columns. intoTable only puts id once the object already has one, as
 * reported by isUpdate, so a new message leaves key assignment to the database. onRowKeyUpdate
 * then copies the returned key into id, and from then on the same object counts as an update.
 * showLastMessage and roomType stay on the object and are never stored.
 */
package com.netease.gameforums.common.model.table.chat;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.List;

public class IMChatTable extends BaseChatTable {
    public final static String TABLE_NAME = "im_";
    public final static String TABLE_CONTENT = "msg_content";

    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> defs) {
        ColumnDef column = new ColumnDef();
        column.setName(TABLE_ID);
        column.setPrimaryKey(true);
        // Auto-increment is what lets intoTable omit id when inserting a new message.
        column.setAutoIncrement(true);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TYPE);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_USERID);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TO_USERID);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_CONTENT);
        column.setType(String.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TIME);
        column.setType(Long.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_STATUS);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_MSG_ID);
        column.setType(Integer.class);
        defs.add(column);
    }


    @Override
    public String[] getPrimaryValue() {
        return new String[]{String.valueOf(id)};
    }

    public String message;
    public String showLastMessage;

    @Override
    public void intoTable(@NonNull ContentValues values) {
        if(isUpdate()) {
            values.put(TABLE_ID, id);
        }
        values.put(TABLE_TYPE, messageType);
        values.put(TABLE_USERID, fromId);
        values.put(TABLE_TO_USERID, toId);
        values.put(TABLE_CONTENT, message);
        values.put(TABLE_TIME, time);
        values.put(TABLE_STATUS, status);
        values.put(TABLE_MSG_ID, msgId);
    }


    @Override
    public boolean isUpdate() {
        // An id of 0 means not yet saved: a new message has id 0, gets rowId 42 back, and after
        // that isUpdate is true and 42 goes into values.
        return id != 0;
    }

    @Override
    public void onRowKeyUpdate(long rowId) {
        // A rowId of -1 leaves id unchanged, so the object still reads as unsaved. The cast to int
        // would wrap keys above the int range.
        if(rowId != -1) {
            id = (int) rowId;
        }
    }
}
