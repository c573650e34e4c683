/*
 * Tracks the logged-in user account and persists its id in preferences, so the same user can be
 * reloaded from the user database after a restart. init loads the last user, registers a logout
 * listener that clears that state and closes the IM database, and starts RoleManager only when a
 * user exists. onLoginSuccess checks the account, rebuilds the user's roles from the roles bound
 * at login, and stores the user. It reports progress through LoginManager.onLoginCallback with
 * numeric event codes. Failures are reported as event -1 carrying the exception message.
 */
package com.netease.gameforums.common.manager.account;

import app.res2.StringRes2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;

import java.util.Iterator;
import java.util.Map;

public enum  UserManager {
    INSTANCE;

    private static final String TAG = "UserManager";

    /**
     * Lazily loaded cache of the current user; it is null until getCurUser finds a row, and it is
     * reset on logout.
     */
    UserTable curUser;

    private static final String KEY_USER_ID = "sp_user_id";


    /**
     * Updates the cache and the saved id together, so getCurUser after a restart reloads this same
     * user.
     */
    private void setCurUser(@NonNull UserTable userTable) {
        curUser = userTable;
        MobaPreferences.putLong(KEY_USER_ID, userTable.id);
    }

    @Nullable
    public UserTable getCurUser() {
        if (curUser != null) {
            return curUser;
        }
        // With no saved id, id 0 is looked up. If the lookup returns null, the cache stays null
        // and the next call queries again.
        curUser = getUserTable(MobaPreferences.getLong(KEY_USER_ID, 0));
        return curUser;
    }

    public String getCurUserAccount() {
        // Calls getCurUser twice; the second call returns the cache that the first call filled.
        return getCurUser() == null ? "" : getCurUser().account;
    }

    public String getGenderDesc(int gender) {
        // Only 1 maps to boy; every other value, including 0, maps to girl.
        return gender == 1 ? StringUtil.getString(StringRes2.common_gender_boy)
                : StringUtil.getString(StringRes2.common_gender_girl);
    }

    public String getGenderDesc() {
        // Reads the field directly rather than calling getCurUser, so this returns boy until
        // something has loaded the user.
        if (curUser == null) {
            return StringUtil.getString(StringRes2.common_gender_boy);
        }
        // A user with no current role also falls back to gender 1.
        return getGenderDesc(curUser.getCurRole() == null ? 1 : curUser.getCurRole().getGender());
    }

    @Nullable
    public UserTable getUserTable(long id) {
        return DBManager.INSTANCE.getUserDB().getUserDao().findById(id);
    }

    public void init() {
        //进程启动的时候已经加载最后一次使用的账号
        getCurUser();
        LoginManager.INSTANCE.registerLogoutForever(o -> onLogOut());
        // getCurUser above has already filled curUser if a saved user row exists.
        if (curUser != null) {
            RoleManager.INSTANCE.init();
        }
    }

    private void onLoginSuccessInternal(@NonNull LoginInfo loginInfo) throws Exception {
        // Finds or creates the row keyed by the account's hash, then overwrites the credentials
        // and drops the old roles, so the list holds only the roles from this login.
        UserTable userTable = requireUserTable(loginInfo.uniAccount);
        setCurUser(userTable);
        userTable.account = loginInfo.uniAccount;
        userTable.ccToken = loginInfo.ccToken;
        userTable.token = loginInfo.token;
        userTable.curRoleId = null;
        userTable.clearRole();
        //根据绑定时间最近优先
        RoleTable lastUseRole = null;
        // Because the search starts at 0 and uses >=, a role with bind time 0 can still be chosen,
        // and on a tie the role iterated later wins. For example, bind times 100, 300, 300 select
        // the third role.
        long maxBindTime = 0L;

        if (!ToolUtil.isEmpty(loginInfo.bindRoleInfoMaps)) {
            Iterator<Map.Entry<String, LoginInfo.BindRoleDetailInfo>> iterator =
                    loginInfo.bindRoleInfoMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LoginInfo.BindRoleDetailInfo> next = iterator.next();
                String guid = next.getKey();
                LoginInfo.BindRoleDetailInfo detailInfo = next.getValue();
                RoleTable roleTable = detailInfo.friendInfo.toRoleTable();
                roleTable.guid = guid;
                roleTable.token = detailInfo.token;
                // A role whose insert returns -1 is skipped: it is not added to the user and
                // cannot become the current role.
                if (DBManager.INSTANCE.getUserDB().getRoleDao().insert(roleTable) == -1) {
                    continue;
                }
                userTable.addRole(roleTable);
                NELog.i(TAG, "绑定用户", roleTable.nickName, "绑定时间", detailInfo.bindTime);
                if (detailInfo.bindTime >= maxBindTime) {
                    maxBindTime = detailInfo.bindTime;
                    lastUseRole = roleTable;
                }
            }
            //设置最近登陆用户
            if (lastUseRole != null) {
                userTable.setCurRole(lastUseRole.guid);
            }
            userTable.refreshRoles();
            DBManager.INSTANCE.getUserDB().getUserDao().insert(userTable);
            final UserTable finalTable = userTable;
            // Event 2 is sent once the roles are stored. Event 5 follows only after RoleManager
            // refreshes the role info, or event -1 if that refresh fails.
            LoginManager.INSTANCE.onLoginCallback(new LoginEventInfo(2, loginInfo));
            RoleManager.INSTANCE.refreshRoleInfo(null, new SimpleCallback<RoleTable>() {
                @Override
                public void onCall(RoleTable result) {
                    finalTable.setCurRole(result);
                    LoginManager.INSTANCE.onLoginCallback(new LoginEventInfo(5, loginInfo));
                }

                @Override
                public void onError(Throwable e) {
                    LoginEventInfo info = new LoginEventInfo(-1, loginInfo);
                    info.errorMessage = e.getMessage();
                    LoginManager.INSTANCE.onLoginCallback(info);
                }
            });
        } else {
            // With no bound roles, the user is saved with an empty role list and no current role,
            // and event 4 ends the flow without a refresh.
            DBManager.INSTANCE.getUserDB().getUserDao().insert(userTable);
            LoginManager.INSTANCE.onLoginCallback(new LoginEventInfo(4, loginInfo));
        }
    }


    private void onLogOut() {
        curUser = null;
        // After this, getCurUser looks up id 0 instead of the previous user.
        MobaPreferences.remove(KEY_USER_ID);
        DBManager.INSTANCE.closeIMDB();
    }

    public void onLoginSuccess(@NonNull LoginInfo loginInfo) {
        // An empty account is rejected as event -1 before any database work.
        if (TextUtils.isEmpty(loginInfo.uniAccount)) {
            LoginEventInfo info = new LoginEventInfo(-1, loginInfo);
            info.errorMessage = "account is empty";
            LoginManager.INSTANCE.onLoginCallback(info);
            return;
        }
        try {
            onLoginSuccessInternal(loginInfo);
        } catch (Exception e) {
            LoginEventInfo info = new LoginEventInfo(-1, loginInfo);
            info.errorMessage = e.getMessage();
            LoginManager.INSTANCE.onLoginCallback(info);
        }
    }

    public boolean removeRole(String roleId) {
        UserTable userTable = getCurUser();
        if (userTable == null) {
            return false;
        }
        return userTable.removeRole(roleId);
    }

    @NonNull
    public UserTable requireUserTable(@NonNull String userAccount) {
        // The id is String.hashCode widened to long, so ids only span int values and two accounts
        // with equal hashes share one row; for example, "a" maps to id 97.
        long userId = TextUtils.isEmpty(userAccount) ? 0L : userAccount.hashCode();
        UserTable userTable = DBManager.INSTANCE.getUserDB().getUserDao().findById(userId);
        if (userTable == null) {
            userTable = new UserTable();
            userTable.id = userAccount.hashCode();
            // The new row is inserted straight away with only its id set; the caller fills in the
            // other fields.
            DBManager.INSTANCE.getUserDB().getUserDao().insert(userTable);
        }
        return userTable;
    }
}
