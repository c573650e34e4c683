/*
 * Process-wide singleton that owns the app's database helpers: image, shared-user, user, and a
 * chat database tied to the current role. init loads the SQLCipher native libraries, opens the
 * first three helpers, and registers forever listeners. These reopen the chat helper after a login
 * event with action code 5 and after every role change. Each getter creates its helper lazily if
 * it is still null. getImDB also reopens the chat helper when its roleGuid no longer matches the
 * current role. doVerify compares a stored device id with the current one, and on a mismatch wipes
 * user data and logs out.
 */
package com.netease.gameforums.common.db.manager;

import app.AppContext;
import app.db.helper.ChatDbHelper;
import app.db.helper.ImageDbHelper;
import app.db.helper.ShareUserDbHelper;
import app.db.helper.UserDbHelper;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.table.SecurityTable;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import shared.core.lib.data.device.DeviceUtil;

public enum DBManager {

    INSTANCE;
    private static final String TAG = "DBManager";
    private ChatDbHelper imDB;
    private ImageDbHelper imageDB;
    private ShareUserDbHelper shareUserDB;
    private UserDbHelper userDB;


    private void initImageDB() {
        imageDB = ImageDbHelper.getInstance(AppContext.getAppContext());
    }

    private void initShareUser() {
        shareUserDB = ShareUserDbHelper.getInstance(AppContext.getAppContext());
    }

    private void initUserDB() {
        userDB = UserDbHelper.getInstance(AppContext.getAppContext());
    }

    private void onLogin() {
        initIMDB();
    }


    /**
     * If clearing the user table throws, the role table is left as it was and false is returned.
     * An unset userDB also ends here, as a caught exception that returns false.
     */
    public boolean clearUserData() {
        try {
            userDB.getUserDao().clearTable();
            userDB.getRoleDao().clearTable();
        } catch (Exception e) {
            NELog.e(e);
            return false;
        }
        return true;
    }

    /**
     * A close failure is logged and swallowed; a null helper is skipped.
     */
    public void closeIMDB() {
        try {
            if (null != imDB) {
                imDB.close();
            }
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    /**
     * On first run it stores the current device id in a new row. Later runs compare against the
     * first row only.
     */
    void doVerify() {

        List<SecurityTable> items = userDB.getSecurityDao().listAll();
        if (ToolUtil.isEmpty(items)) {
            SecurityTable item = new SecurityTable();
            item.devId = DeviceUtil.getDeviceId();
            userDB.getSecurityDao().insert(item);
        } else {
            SecurityTable item = items.get(0);
            // Example: stored "A" and current "B" clears the user and role tables and logs out.
            // Equal ids, or both null, do nothing.
            if (!TextUtils.equals(DeviceUtil.getDeviceId(), item.devId)) {
                clearUserData();
                LoginManager.INSTANCE.logout();
            }
        }
    }

    @NonNull
    public ChatDbHelper getImDB() {
        if (null != imDB) {
            // TextUtils.equals treats two nulls as equal, so a helper with no roleGuid is kept
            // while there is no current role. After a role switch, the next call reopens the
            // helper.
            if (!TextUtils.equals(imDB.roleGuid, RoleManager.INSTANCE.getCurRoleGuid())) {
                initIMDB();
            }
        } else {
            initIMDB();
        }
        return imDB;
    }

    @NonNull
    public ImageDbHelper getImageDB() {
        if (null == imageDB) {
            initImageDB();
        }
        return imageDB;
    }

    @NonNull
    public ShareUserDbHelper getShareUserDB() {
        if (null == shareUserDB) {
            initShareUser();
        }
        return shareUserDB;
    }

    @NonNull
    public UserDbHelper getUserDB() {
        if (null == userDB) {
            initUserDB();
        }
        return userDB;
    }

    public void init(Application application) {
        // The native libraries load before any helper is opened here.
        SQLiteDatabase.loadLibs(application);
        initImageDB();
        initShareUser();
        initUserDB();

        LoginManager.INSTANCE.registerLoginForever(loginInfo -> {
            // Login events with any other action code are ignored.
            if (loginInfo.actionCode == 5) {
                onLogin();
            }
        });
        // Every role change reopens the chat helper right away instead of waiting for the next
        // getImDB.
        LoginManager.INSTANCE.registerChangeRoleForever(roleTable -> initIMDB());
    }

    /**
     * Closes the existing helper first; a close error is only logged, so the helper is fetched
     * again either way.
     */
    public final void initIMDB() {

        try {
            if (null != imDB) {
                imDB.close();
            }
        } catch (Exception e) {
            NELog.e(e);

        }
        imDB = ChatDbHelper.getInstance(AppContext.getAppContext());


    }
}
