/*
 * Keeps one row per active role recording the newest private-chat and club-chat message ids, keyed
 * by the role's uid. getPrimaryValue and intoTable both read the current role from RoleManager at
 * call time, so the role should be set before a row is looked up or saved. The stored values come
 * from chatMsgId and clubChatMsgId.
 */
package com.netease.gameforums.common.model.table.chat;

import app.db.table.ColumnDef;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

public class IMChatMsgIdTable extends BaseChatTable {
    public final static String TABLE_NAME = "im_msg_id";
    public final static String TABLE_NEWEST_CHAT_ID = "msg_newest_chat_id";
    public final static String TABLE_NEWEST_CLUB_CHAT_ID = "msg_newest_club_chat_id";
    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> defs) {
        // The key is not auto-increment here, because intoTable supplies it as the role uid.
        ColumnDef column = new ColumnDef();
        column.setName(TABLE_ID);
        column.setPrimaryKey(true);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_NEWEST_CHAT_ID);
        column.setType(Integer.class);
        defs.add(column);
        column = new ColumnDef();
        column.setName(TABLE_NEWEST_CLUB_CHAT_ID);
        column.setType(Integer.class);
        defs.add(column);
    }

    // One row per role, keyed by the current role's uid ("0" when no role is active)
    @Override
    public String[] getPrimaryValue() {
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if(role == null) return new String[]{"0"};
        return new String[] {String.valueOf(role.uid)};
    }
    /**
     * Only these two counters and the key are stored; msgId and the other inherited fields are not
     * written by this table.
     */
    public int chatMsgId;
    public int clubChatMsgId;
    @Override
    public void intoTable(@NonNull ContentValues values) {
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        // With no active role, values stays empty, while getPrimaryValue uses "0" in the same
        // case.
        if(role == null) return;
        values.put(TABLE_ID, role.uid);
        values.put(TABLE_NEWEST_CHAT_ID, chatMsgId);
        values.put(TABLE_NEWEST_CLUB_CHAT_ID, clubChatMsgId);
    }

    @NonNull
    @Override
    public String toString() {
        return "IMChatMsgIdTable{" +
                "chatMsgId=" + chatMsgId +
                ", clubChatMsgId=" + clubChatMsgId +
                '}';
    }
}
