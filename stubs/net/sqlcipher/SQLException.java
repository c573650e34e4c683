/*
 * SQLCipher stand-in: the SQL error type, handed on to android.database.
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
