/*
 * Models the user row in the NEUser table and keeps its game roles in step with the role table.
 * Role membership is kept as a set of role uids, saved as JSON in my_role, while the current role
 * is kept as a guid. Role rows load lazily through the role DAO and are cached: curRole is
 * refetched when its guid stops matching curRoleId, and the list is rebuilt when its size differs
 * from the id set.
 */
package com.netease.gameforums.common.model.table.account;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.table.ColumnDef;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.table.NETable;
import com.netease.gameforums.common.model.table.NETableDefaultsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserTable implements Serializable, NETable {

    public static final String TABLE_NAME = "NEUser";
    public static final String TABLE_ID = "id";
    public static final String TABLE_ACCOUNT = "account";
    public static final String TABLE_TOKEN = "token";
    public static final String TABLE_MY_ROLES = "my_role";
    public static final String TABLE_CURROLE = "cur_role";
    public static final String TABLE_CC_TOKEN = "cc_token";

    public long id;

    public String account;

    public String token;

    /**
     * 我的角色id
     */
    public Set<Long> myRoleIds;
    /**
     * Loaded rows for myRoleIds; only a size mismatch with the id set triggers a reload in
     * myRoles.
     */
    private List<RoleTable> myRoleTableCache;

    /**
     * current role's id
     */
    public String curRoleId;
    /**
     * Cached row for curRoleId; it is not written to the table and is rebuilt only by getCurRole
     * or refreshCurRole.
     */
    private RoleTable curRole;

    /**
     * cc token
     */
    public String ccToken;

    /**
     * Sets the id, then resolves the role through getCurRole and, if a row exists, copies its guid
     * and nickname into preferences; when no row is found the old preference values stay.
     */
    public UserTable setCurRole(String curRoleId) {
        this.curRoleId = curRoleId;
        getCurRole();
        if (curRole != null) {
            MobaPreferences.putString("sp_user_guid", curRole.guid);
            MobaPreferences.putString("sp_user_nickname", curRole.nickName);
        }
        return this;
    }

    public void setCurRole(@NonNull RoleTable role) {
        // Assigning curRole first lets getCurRole reuse it without a database lookup, because its
        // guid equals the new id.
        curRole = role;
        setCurRole(role.guid);
    }

    /**
     * 角色dbId -- guid改变时才会跟着改变，刷新无变化
     *
     * @return {@link #curRole}
     */

    @Nullable
    public RoleTable getCurRole() {
        if (curRoleId == null) {
            curRole = null;
            return null;
        }

        // Refetches only when nothing is cached or the cached guid differs; the lookup may still
        // return null.
        if (curRole == null || !TextUtils.equals(curRoleId, curRole.guid)) {
            curRole = DBManager.INSTANCE.getUserDB().getRoleDao().getByGuid(curRoleId);
        }

        return curRole;
    }

    /**
     * 刷新当前角色
     */
    public void refreshCurRole() {
        refreshCurRole(null);
    }

    /**
     * 刷新当前角色
     */
    public void refreshCurRole(RoleTable role) {
        // If the given role, or null, already matches curRoleId it is adopted directly; for
        // example, refreshCurRole() with curRoleId null clears curRole without a query.
        if (TextUtils.equals(role == null ? null : role.guid, curRoleId)) {
            curRole = role;
            return;
        }

        // Otherwise the role is reloaded by guid and the passed role is ignored.
        if (StringUtil.noEmpty(curRoleId)) {
            curRole = DBManager.INSTANCE.getUserDB().getRoleDao().getByGuid(curRoleId);
        } else {
            curRole = null;
        }
    }

    public String getCurRoleId() {
        return curRoleId;
    }

    /**
     * 当前角色的token
     */
    public String getCurRoleToken() {
        RoleTable curRole = getCurRole();
        return curRole == null ? null : curRole.token;
    }

    /**
     * 添加游戏角色
     */
    public UserTable addRole(RoleTable role) {
        if (role == null) {
            return this;
        }
        if (myRoleIds == null) {
            myRoleIds = new HashSet<>();
        }
        // Only the uid set changes: a new uid makes the set larger than the cached list, so the
        // next myRoles call reloads, while a uid already present changes nothing.
        myRoleIds.add(role.uid);
        return this;
    }

    /**
     * 清空游戏角色列表
     */
    public void clearRole() {
        if (myRoleIds != null) {
            myRoleIds.clear();
        }
        myRoleTableCache = null;
    }

    public void refreshRoles() {
        // Emptying the cache makes the size check in myRoles fail whenever ids exist, so the rows
        // are reloaded.
        if (myRoleTableCache != null) {
            myRoleTableCache.clear();
        }
        myRoles();
    }

    @NonNull
    public List<RoleTable> myRoles() {
        // For a null or empty id set a fresh, uncached list is returned, so changes made to it are
        // not kept.
        if (myRoleIds == null || myRoleIds.isEmpty())
            return new ArrayList<>();

        if (myRoleTableCache == null)
            myRoleTableCache = new ArrayList<>();

        // Size is the only staleness check. For example, three ids with one row missing from the
        // database give a list of two, which mismatches and reloads on every call.
        if (myRoleIds.size() != ToolUtil.sizeOf(myRoleTableCache)) {
            myRoleTableCache.clear();

            for (long roleId : myRoleIds) {
                RoleTable table = DBManager.INSTANCE.getUserDB().getRoleDao().getById(roleId);
                if (table != null)
                    myRoleTableCache.add(table);
            }
        }

        return myRoleTableCache;
    }

    public boolean removeRole(String roleId) {
        // Matches by guid, not uid; on a match the role is removed and LoginManager is told of a
        // role change with null.
        if (TextUtils.isEmpty(roleId)) {
            return false;
        }
        for (RoleTable table : myRoles()) {
            if (TextUtils.equals(table.guid, roleId)) {
                removeRole(table);
                LoginManager.INSTANCE.onRoleChange(null);
                return true;
            }
        }
        return false;
    }

    public void removeRole(RoleTable role) {
        if (role == null) {
            return;
        }
        // Clears curRoleId when the removed role is the current one, so getCurRole then returns
        // null.
        if (TextUtils.equals(curRoleId, role.guid)) {
            curRoleId = null;
        }
        myRoles().remove(role);
        DBManager.INSTANCE.getUserDB().getRoleDao().delete(role);
        if (!ToolUtil.isEmpty(myRoleIds)) {
            myRoleIds.remove(role.uid);
        }
        // Saves the user after the role row is deleted, so its role list no longer points at it.
        DBManager.INSTANCE.getUserDB().getUserDao().insert(this);
    }

    @Override
    public String[] getPrimaryValue() {
        return new String[]{String.valueOf(id)};
    }

    @Override
    public void intoTable(@NonNull ContentValues contentValues) {
        contentValues.put(TABLE_ID, id);
        contentValues.put(TABLE_ACCOUNT, account);
        contentValues.put(TABLE_TOKEN, token);
        contentValues.put(TABLE_CURROLE, curRoleId);
        // myRoleIds is stored as a Gson JSON string; curRole and the row cache are not saved.
        contentValues.put(TABLE_MY_ROLES, GsonUtil.INSTANCE.toString(myRoleIds));
        contentValues.put(TABLE_CC_TOKEN, ccToken);
    }

    @Override
    public void onTableCreate(@NonNull List<ColumnDef> columnList) {
        ColumnDef columnDef = new ColumnDef();
        columnDef.setType(Long.class);
        columnDef.setName(TABLE_ID);
        columnDef.setPrimaryKey(true);
        columnList.add(columnDef);

        columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_ACCOUNT);
        columnList.add(columnDef);

        columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_TOKEN);
        columnList.add(columnDef);

        columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_MY_ROLES);
        columnList.add(columnDef);

        columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_CURROLE);
        columnList.add(columnDef);

        columnDef = new ColumnDef();
        columnDef.setType(String.class);
        columnDef.setName(TABLE_CC_TOKEN);
        columnList.add(columnDef);
    }

    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    @Override
    public boolean isUpdate() {
        return false;
    }

    @Override
    public void onRowKeyUpdate(long rowId) {
        NETableDefaultsKt.onRowKeyUpdate(this, rowId);
    }
}
