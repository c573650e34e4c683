/*
 * Adds a column to an SQLite table only when a zero-row query on that table shows no column of
 * that name, so calling it again after the column exists changes nothing.
 */
package app.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;

public class ColumnAdder {

    // 若表中不存在该字段，添加字段
    public static void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType, String defaultValue) {
        if (!columnExists(db, tableName, columnName)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE ");
            sb.append(tableName);
            sb.append(" ADD COLUMN ");
            sb.append(columnName);
            sb.append(" ");
            sb.append(columnType);
            // The default is appended as raw SQL text, so a string default must carry its own
            // quotes; for example, type INTEGER with default 0 gives "ADD COLUMN x INTEGER DEFAULT
            // 0".
            if (StringUtils.isNotEmpty(defaultValue)) {
                sb.append(" DEFAULT ");
                sb.append(defaultValue);
            }
            db.execSQL(sb.toString());
        }
    }

    private static Boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor co = null;
        boolean exist = false;
        try {
            // LIMIT 0 returns no rows, but the cursor still lists the table's column names for
            // getColumnIndex.
            co = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (co != null && co.getColumnIndex(columnName) != -1) {
                exist = true;
            }
            if (exist) {
                Log.debug("TAG_DB", "checkTableColumnAlreadyExist.." + "tableName =" + tableName + "  columnName=" + columnName, false);
            }
        } catch (Exception e) {
            // A failed query, such as one on a missing table, is only logged and reported as no
            // column, so addColumn still runs the ALTER.
            Log.error("TAG_DB", "checkTableColumnExist...", e, true);
        } finally {
            if (co != null && !co.isClosed()) {
                co.close();
            }
        }
        return exist;
    }

}
