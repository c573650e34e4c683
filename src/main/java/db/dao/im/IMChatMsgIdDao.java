/*
 * Keeps the newest private-chat and club-chat message ids seen for the current role, in one
 * im_msg_id row whose id is the role uid. Reads go through queryCurrent, which looks up the row
 * for RoleManager's current role; the update methods raise a stored id only if the new one is
 * larger and write the row back with insert.
 */
package db.dao.im;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.chat.IMChatMsgIdTable;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class IMChatMsgIdDao extends TableDao<IMChatMsgIdTable> {
    public IMChatMsgIdDao(SQLiteDatabase db, Class<IMChatMsgIdTable> type) {
        super(db, type);
        tableName = "im_msg_id";
    }

    @Nullable
    private IMChatMsgIdTable queryCurrent() {
        RoleTable current = RoleManager.INSTANCE.getCurRole();
        // With no current role there is nothing to look up, so the getters report 0 and the
        // updates start from a fresh row.
        if (current == null) {
            return null;
        }

        createTable(null);
        SQLiteQueryBuilder qb = queryBuilder();
        qb.appendWhere("id= " + current.uid);
        Cursor cursor = qb.query(db, null, null, null,
                null, null, null, null
        );

        IMChatMsgIdTable table = null;
        if (cursor.moveToFirst()) {
            table = fromCursor(cursor);
        }

        closeQuietly(cursor);
        return table;
    }

    @Nullable
    IMChatMsgIdTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        IMChatMsgIdTable table = new IMChatMsgIdTable();
        table.id = getInt(c, "id");
        table.chatMsgId = getInt(c, "msg_newest_chat_id");
        table.clubChatMsgId = getInt(c, "msg_newest_club_chat_id");
        return table;
    }

    public void updateClubChatMsgId(int msgId) {
        IMChatMsgIdTable table = queryCurrent();
        if (table == null) {
            table = new IMChatMsgIdTable();
            // A fresh row is keyed by the current uid narrowed to int, or by 0 when no role is
            // set.
            table.id = RoleManager.INSTANCE.getCurRole() == null ? 0 : (int) RoleManager.INSTANCE.getCurRole().uid;
        }
        // The stored value never goes down: with 50 stored, msgId 40 keeps 50 and msgId 60 stores
        // 60. The chat id already in the row is written back unchanged.
        table.clubChatMsgId = Math.max(table.clubChatMsgId, msgId);
        insert(table);
    }

    public int getChatMsgId() {
        IMChatMsgIdTable table = queryCurrent();
        // Returns 0 both when no role is current and when no row exists yet.
        return table == null ? 0 : table.chatMsgId;
    }

    public int getClubChatMsgId() {
        IMChatMsgIdTable table = queryCurrent();
        return table == null ? 0 : table.clubChatMsgId;
    }


    public void updateChatMsgId(int msgId) {
        IMChatMsgIdTable table = queryCurrent();
        if (table == null) {
            table = new IMChatMsgIdTable();
            table.id = RoleManager.INSTANCE.getCurRole() == null ? 0 : (int) RoleManager.INSTANCE.getCurRole().uid;
        }
        table.chatMsgId = Math.max(table.chatMsgId, msgId);
        insert(table);
    }
}
