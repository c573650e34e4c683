/*
 * Maps a group chat record onto a table with an auto-increment integer key and columns for group
 * id, time and status. onTableCreate declares these four columns, and intoTable fills the three
 * non-key ones from the fields.
 */
package com.netease.gameforums.common.model.table.chat;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Only group id, time and status get columns; the other inherited fields are not stored.
 */
public class IMGroupTable extends BaseChatTable {
    public final static String TABLE_NAME = "im_group_";
    public final static String TABLE_GROUP_ID = "msg_group_id";

    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> defs) {
        ColumnDef column = new ColumnDef();
        column.setName(TABLE_ID);
        column.setPrimaryKey(true);
        column.setAutoIncrement(true);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_GROUP_ID);
        // Long matches the long groupID field, unlike the int message fields.
        column.setType(Long.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_TIME);
        column.setType(Long.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_STATUS);
        column.setType(Integer.class);
        defs.add(column);
    }


    /**
     * The key is the id field as decimal text; for example, id 42 gives {"42"}. The field stays 0
     * until something assigns it.
     */
    @Override
    public String[] getPrimaryValue() {
        return new String[]{String.valueOf(id)};
    }

    public long groupID;


    @Override
    public void intoTable(@NonNull ContentValues values) {
        // The id is never put into the values, so the auto-increment column supplies the key when
        // a row is written.
        values.put(TABLE_GROUP_ID, groupID);
        values.put(TABLE_TIME, time);
        values.put(TABLE_STATUS, status);
    }

}
