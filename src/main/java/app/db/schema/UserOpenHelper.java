/*
 * Opens a per-user database whose upgrades and downgrades both drop every table and recreate it
 * through onCreate. Stored user rows are discarded rather than migrated.
 */
package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cc.common.log.Log;

import greendao.user.DaoMaster;

import java.util.Locale;

public class UserOpenHelper extends DaoMaster.DevOpenHelper {
    UserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 均删除后再重建
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.info("TAG_DB", String.format(Locale.getDefault(), "Upgrading user schema from version %d to %d", oldVersion, newVersion));

        // Any positive old version triggers the rebuild; the log line above runs either way.
        if (oldVersion > 0) {
            // 均删除后再重建
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
