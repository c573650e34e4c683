/*
 * Supplies SQLCipher with a cursor factory whose newCursor builds a plain SQLiteCursor from the
 * database, driver, edit table and query it receives.
 */
package app.db;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteCursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public class DefaultCursorFactory implements SQLiteDatabase.CursorFactory {
	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
			String editTable, SQLiteQuery query) {
		return new SQLiteCursor(db, masterQuery, editTable, query);
	}
}
