/*
 * SQLCipher stand-in: wraps the android.database.sqlite cursor driver.
 */
package net.sqlcipher.database;

public class SQLiteCursorDriver {
    final android.database.sqlite.SQLiteCursorDriver driver;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver driver) {
        this.driver = driver;
    }
}
