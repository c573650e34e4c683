package app.db.helper;

import android.content.Context;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ndk.NDKManager;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.db.DefaultCursorFactory;
import app.db.SqlHelper;

/**
 * Base helper that opens an SQLCipher database with a key from NDKManager and caches the handle.
 */
public abstract class DbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    DbHelper(Context context, String dbName, int version) {
        super(context, dbName, new DefaultCursorFactory(), version);
    }

    /**
     * Synchronized so concurrent first calls open the database only once.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = super.getWritableDatabase(NDKManager.INSTANCE.getKey());
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Upgrade failures are logged and swallowed; each added column is tried on its own
            // through addColumn, so one failed step does not skip the rest.
            upgradeSchema(db, oldVersion, newVersion);
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    /**
     * A failure (e.g. a table not created yet, since DAOs create tables on first use) is logged
     * and skipped; such a table is later created with all its columns.
     */
    protected void addColumn(SQLiteDatabase db, String tableName, String column) {
        try {
            db.execSQL(SqlHelper.alterTableSql(tableName, column));
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
