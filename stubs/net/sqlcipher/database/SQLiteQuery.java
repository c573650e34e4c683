/*
 * SQLCipher stand-in: wraps the android.database.sqlite query.
 */
package net.sqlcipher.database;

public class SQLiteQuery {
    final android.database.sqlite.SQLiteQuery query;

    SQLiteQuery(android.database.sqlite.SQLiteQuery query) {
        this.query = query;
    }
}
