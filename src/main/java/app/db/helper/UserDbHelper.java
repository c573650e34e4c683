/*
 * Opens the user database NEUser.db at schema version 2 and exposes four DAOs for security data,
 * users, roles and search history. All four share the one connection that getDatabase opens while
 * the fields initialize, so building a helper opens the file. Unlike the chat, image and
 * shared-role helpers it posts nothing on the LiveDataBus. When the file on disk has an older
 * version, onUpgrade calls upgradeSchema here to add the missing columns.
 */
package app.db.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.table.SearchHistoryTable;
import com.netease.gameforums.common.model.table.SecurityTable;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;

import net.sqlcipher.database.SQLiteDatabase;

import app.db.user.RoleDao;
import app.db.user.SearchHistoryDao;
import app.db.user.SecurityDao;
import app.db.user.UserDao;

public class UserDbHelper extends DbHelper {

    SecurityDao securityDao = new SecurityDao(getDatabase(), SecurityTable.class);
    UserDao userDao = new UserDao(getDatabase(), UserTable.class);
    RoleDao roleDao = new RoleDao(getDatabase(), RoleTable.class);
    SearchHistoryDao searchHistoryDao = new SearchHistoryDao(getDatabase(), SearchHistoryTable.class);

    private UserDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
    }


    /**
     * Each call builds a new helper over the same file, and with it a new set of DAOs.
     */
    public static UserDbHelper getInstance(Context context) {
        return new UserDbHelper(context, AppFileHelper.getDbDir() + "NEUser.db", 2);
    }


    @NonNull
    public SecurityDao getSecurityDao() {
        return securityDao;
    }

    @NonNull
    public UserDao getUserDao() {
        return userDao;
    }

    @NonNull
    public RoleDao getRoleDao() {
        return roleDao;
    }


    @NonNull
    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs both versions, for example 1 and 2 when a version 1 file is opened, before any
        // column is added.
        NELog.i("userdb",oldVersion,newVersion);

        // Version 1 files lack these four columns; each is added on its own, so a failure is
        // logged and the remaining columns are still added.
        if (oldVersion == 1) {
            addColumn(db, "NERole", "role_ignore_team_invite");
            addColumn(db, "NEUser", "cc_token");
            addColumn(db, "NEUser", "account");
            addColumn(db, "NERole", "role_setting");
        }
    }
}
