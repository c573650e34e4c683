/*
 * Singleton that reads roles from the shared-user database. getUser returns RoleManager's current
 * role when the guid matches the current role guid, and otherwise queries the role DAO by guid.
 * init loads every stored role into a static map keyed by guid.
 */
package com.netease.gameforums.common.manager.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public enum ShareUserManager {
    INSTANCE;
    
    private static final HashMap<String, RoleTable> MAP;
    
    static {
        MAP = new HashMap();
    }
    
    @Nullable
    public RoleTable getUser(String str) {
        // TextUtils.equals treats two nulls as equal, so if both guids are null the current role
        // is returned.
        return !TextUtils.equals(str, RoleManager.INSTANCE.getCurRoleGuid()) ? DBManager.INSTANCE.getShareUserDB().getRoleDao().getByGuid(str) : RoleManager.INSTANCE.getCurRole();
    }
    
    public void init() {
        List<RoleTable> roles = DBManager.INSTANCE.getShareUserDB().getRoleDao().listAll();
        if (!ToolUtil.isEmpty(roles)) {
            Iterator<RoleTable> it = roles.iterator();
            while (it.hasNext()) {
                RoleTable next = it.next();
                // A duplicate guid overwrites the earlier entry, and the map is never cleared, so
                // repeated init calls only add or replace entries.
                MAP.put(next.guid, next);
            }
        }
    }
}
