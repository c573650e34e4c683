package app.db.helper;

import android.content.Context;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ndk.NDKManager;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.db.DefaultCursorFactory;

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
            // Upgrade failures are logged and swallowed, so the version still advances even if a
            // step failed.
            upgradeSchema(db, oldVersion, newVersion);
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
