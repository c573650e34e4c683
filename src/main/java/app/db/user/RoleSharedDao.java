/*
 * Reads roles from the NERole_Shared table, which holds only basic profile, currency, skin, hero
 * and frame fields. getByGuid fetches one role and turns any failure into null, while listAll
 * returns every row; both rely on fromCursor reading the cursor's current row.
 */
package app.db.user;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class RoleSharedDao extends TableDao<RoleTable> {
    public RoleSharedDao(SQLiteDatabase db, Class<RoleTable> type) {
        super(db, type);
        tableName = "NERole_Shared";
    }

    @Nullable
    RoleTable fromCursor(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }

        // Unlike the NERole reader, this leaves accountId, friends, records, club and setting
        // fields unset, because only the columns below are read.
        RoleTable role = new RoleTable();
        role.uid = getLong(c, "role_id");
        role.guid = getString(c, "role_guid");
        role.skins = GsonUtil.INSTANCE.toHashMap(getString(c, "role_skin"), Integer.class, GsonUtil.TypeArrayList(Integer.class));
        role.heros = GsonUtil.INSTANCE.toHashMap(getString(c, "role_heros"), Integer.class, Boolean.class);
        role.frames = GsonUtil.INSTANCE.toHashMap(getString(c, "role_frames"), Integer.class, Boolean.class);
        role.frame = getLong(c, "role_cur_frame");
        role.avatar = getString(c, "role_avatar");
        role.nickName = getString(c, "role_nick");
        role.gender = getInt(c, "role_gender");
        role.heroPortrait = getString(c, "role_hero_portrait");
        role.level = getInt(c, "role_level");
        role.gold = getLong(c, "role_gold");
        role.jade = getLong(c, "role_jade");
        role.token = getString(c, "role_token");
        return role;
    }

    public RoleTable getByGuid(String guid) {
        // Any exception during table creation, querying or decoding is logged and returned as
        // null, so callers cannot tell a failure from a missing guid.
        try {
            createTable(null);
            SQLiteQueryBuilder qb = queryBuilder();

            qb.appendWhere("role_guid= " + quote(guid));
            Cursor cursor = qb.query(db, null, null, null,
                    null, null, null, null);

            RoleTable role = null;
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                role = fromCursor(cursor);
            }

            closeQuietly(cursor);
            return role;
        } catch (Exception e) {
            NELog.e(e);
            return null;
        }
    }

    public List<RoleTable> listAll() {
        createTable(null);
        Cursor cursor = db.query(tableName, null, null,
                null, null, null, null, null);

        List<RoleTable> list = new ArrayList<>();
        // moveToFirst handles the first row and moveToNext the rest, so an empty table yields an
        // empty list, not null.
        if (cursor.moveToFirst()) {
            list.add(fromCursor(cursor));
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        closeQuietly(cursor);
        return list;
    }
}
