/*
 * Lists the current role's conversation entries, newest first, each with its last message text,
 * unread count and the resolved sender and recipient roles. The role guid picks the table, so each
 * role reads its own set of rows.
 */
package db.dao.im;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.msg.IMMessageTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class IMMessageDao extends TableDao<IMMessageTable> {
    /**
     * The table name is fixed when the DAO is built, so it keeps pointing at that role's table
     * even if the current role changes later.
     */
    public IMMessageDao(SQLiteDatabase db, Class<IMMessageTable> type) {
        super(db, type);
        // one message table per current role
        tableName = "im_message_" + RoleManager.INSTANCE.getCurRoleGuid();
    }

    @Nullable
    IMMessageTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        IMMessageTable msgTable = new IMMessageTable();
        msgTable.chatRoom = getInt(c, "msg_type");
        msgTable.lastMessage = getString(c, "msg_last_content");
        msgTable.toId = getString(c, "msg_chatId");
        msgTable.time = getLong(c, "msg_time");
        msgTable.fromId = getString(c, "msg_from_id");
        // Each row costs two more lookups in the shared user database; either role is null when
        // its guid has no row there.
        msgTable.fromRole = DBManager.INSTANCE.getShareUserDB().getRoleDao().getByGuid(msgTable.fromId);
        msgTable.toRole = DBManager.INSTANCE.getShareUserDB().getRoleDao().getByGuid(msgTable.toId);
        msgTable.msgId = getInt(c, "msg_id");
        msgTable.unReadCount = getInt(c, "msg_unread");

        return msgTable;
    }

    public List<IMMessageTable> listAll() {
        createTable(null);
        // Sorting by msg_time DESC puts the most recent conversation first.
        Cursor cursor = db.query(tableName, null, null,
                null, null, null, "msg_time DESC", null);

        List<IMMessageTable> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            list.add(fromCursor(cursor));
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        closeQuietly(cursor);
        return list;
    }
}
