/*
 * Reads and removes single chat messages keyed by a numeric id: getById fetches one message,
 * listRange reads an id window, and deleteById removes one row. Every method calls createTable
 * first, and every read maps the cursor's current row through fromCursor.
 */
package db.dao.im;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.table.chat.IMChatTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class IMChatDao extends TableDao<IMChatTable> {
    public IMChatDao(SQLiteDatabase db, Class<IMChatTable> type) {
        super(db, type);
    }

    private IMChatTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }

        IMChatTable table = new IMChatTable();
        table.id = getInt(c, "id");
        table.fromId = getString(c, "msg_fromid");
        table.toId = getString(c, "msg_toid");
        table.message = getString(c, "msg_content");
        table.messageType = getInt(c, "msg_type");
        table.time = getLong(c, "msg_time");
        table.status = getInt(c, "msg_status");
        table.msgId = getInt(c, "msg_id");

        return table;
    }

    public IMChatTable getById(long id) {
        createTable(null);
        SQLiteQueryBuilder qb = queryBuilder();

        qb.appendWhere("id=" + id);
        Cursor cursor = qb.query(db, null, null, null, null, null, null, null);
        IMChatTable table = null;
        if (cursor.moveToFirst()) {
            table = fromCursor(cursor);
        }
        closeQuietly(cursor);
        return table;
    }

    public List<IMChatTable> listRange(long id1, long id2, boolean order) {
        createTable(null);
        String[] args = new String[]{
                String.valueOf(id1), String.valueOf(id2)
        };
        // The window is half-open: id1 is included and id2 is not, so id1 10 and id2 20 return ids
        // 10 to 19. With order true, rows are sorted newest msg_time first; otherwise no ORDER BY
        // is sent and the database order stands.
        Cursor cursor = db.query(tableName, null,
                ("id >=? AND id <?"), args,
                null, null, order ? "msg_time DESC" : null, null);

        List<IMChatTable> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            list.add(fromCursor(cursor));
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        closeQuietly(cursor);
        return list;
    }


    public int deleteById(int id) {
        createTable(null);
        try {
            // Returns the number of rows removed, 0 when no row has the id, or -1 after a logged
            // exception.
            return db.delete(tableName, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            NELog.e(e);
            return -1;
        }
    }
}
