/*
 * SQLCipher stand-in: a cursor over android.database.sqlite.
 */
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor implements Cursor {
    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.driver, editTable, query.query);
    }
}
