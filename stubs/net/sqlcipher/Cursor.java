/*
 * SQLCipher stand-in (its native library cannot load on the JVM): the cursor type, handed on to
 * android.database.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
