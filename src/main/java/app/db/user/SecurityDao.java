/*
 * Reads the SECURITY table and returns each row's DEV_ID value wrapped in a SecurityTable, one
 * entry per row.
 */
package app.db.user;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.model.table.SecurityTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SecurityDao extends TableDao<SecurityTable> {
    public SecurityDao(SQLiteDatabase db, Class<SecurityTable> type) {
        super(db, type);
        tableName = "SECURITY";
    }

    @Nullable
    private SecurityTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        SecurityTable table = new SecurityTable();
        table.devId = getString(c, "DEV_ID");
        return table;
    }

    public List<SecurityTable> listAll() {
        createTable(null);
        // This query form takes no limit argument and sets no ordering, so rows come back in
        // database order, and an empty table gives an empty list.
        Cursor cursor = db.query(tableName, null, null,
                null, null, null, null);

        List<SecurityTable> list = new ArrayList<>();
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
