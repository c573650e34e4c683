/*
 * Lists every group chat entry with its group id, last message time and status, mapping each row
 * through fromCursor.
 */
package db.dao.im;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.model.table.chat.IMGroupTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class IMGroupDao extends TableDao<IMGroupTable> {
    public IMGroupDao(SQLiteDatabase db, Class<IMGroupTable> type) {
        super(db, type);
    }

    @Nullable
    IMGroupTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        IMGroupTable table = new IMGroupTable();
        table.time = getLong(c, "msg_time");
        table.status = getInt(c, "msg_status");
        table.groupID = getLong(c, "msg_group_id");
        return table;
    }

    public List<IMGroupTable> listAll() {
        createTable(null);
        // No filter or ordering is applied, so callers get all rows in database order, or an empty
        // list for an empty table.
        Cursor cursor = db.query(tableName, null, null,
                null, null, null, null);

        List<IMGroupTable> list = new ArrayList<>();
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
