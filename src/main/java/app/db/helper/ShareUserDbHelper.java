/*
 * Opens the shared role database NEShareUser.db, which is not tied to any role, at schema version
 * 2 and exposes its role DAO, posting the file path on the LiveDataBus after the DAO has opened
 * the database.
 */
package app.db.helper;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.table.account.RoleTable;

import net.sqlcipher.database.SQLiteDatabase;

import app.db.user.RoleSharedDao;

public class ShareUserDbHelper extends DbHelper {

    RoleSharedDao sharedRoleDao = new RoleSharedDao(getDatabase(), RoleTable.class);

    private ShareUserDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
        LiveDataBus.INSTANCE.getDbLiveData().postValue(Pair.create("NEShareUser.db", dbName));
    }


    public static ShareUserDbHelper getInstance(Context context) {
        return new ShareUserDbHelper(context, AppFileHelper.getDbDir() + "NEShareUser.db", 2);
    }

    @NonNull
    public RoleSharedDao getRoleDao() {
        return sharedRoleDao;
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file is patched and newVersion is not checked, so a further version
        // bump needs its own branch here.
        if (oldVersion == 1) {
            addColumn(db, "NERole_Shared", "role_ignore_team_invite");
            addColumn(db, "NERole_Shared", "role_setting");
        }
    }

}
