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

import app.db.SqlHelper;
import app.db.user.RoleDao;
import app.db.user.SearchHistoryDao;
import app.db.user.SecurityDao;
import app.db.user.UserDao;

/**
 * User database holding the user, role, security and search history tables at version 2.
 */
public class UserDbHelper extends DbHelper {

    SecurityDao securityDao = new SecurityDao(getDatabase(), SecurityTable.class);
    UserDao userDao = new UserDao(getDatabase(), UserTable.class);
    RoleDao roleDao = new RoleDao(getDatabase(), RoleTable.class);
    SearchHistoryDao searchHistoryDao = new SearchHistoryDao(getDatabase(), SearchHistoryTable.class);

    private UserDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
    }


    public static UserDbHelper getInstance(Context context) {
        // Raising the version from 2 requires a matching branch in upgradeSchema.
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
        NELog.i("userdb",oldVersion,newVersion);

        // Version 1 files lack these four columns and they are added in one pass; a failure
        // partway is logged and the remaining columns are skipped.
        if (oldVersion == 1) {
            db.execSQL(SqlHelper.alterTableSql("NERole", "role_ignore_team_invite"));
            db.execSQL(SqlHelper.alterTableSql("NEUser", "cc_token"));
            db.execSQL(SqlHelper.alterTableSql("NEUser", "account"));
            db.execSQL(SqlHelper.alterTableSql("NERole", "role_setting"));
        }
    }
}
