/*
 * Loads account role rows from the NERole table into RoleTable objects, decoding the many JSON
 * text columns with GsonUtil as it goes. getByGuid and getById each build a query on one key, take
 * only the first matching row, and hand the cursor to fromCursor, which reads the row the cursor
 * currently sits on. fromCursor also resolves the stored list of friend guids by looking each one
 * up through the shared user database's role DAO, so reading one role can issue one more query per
 * friend.
 */
package app.db.user;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class RoleDao extends TableDao<RoleTable> {

    public RoleDao(SQLiteDatabase db, Class<RoleTable> type) {
        super(db, type);
        // The table name is set after the base constructor runs, so every query in this class
        // targets NERole.
        tableName = "NERole";
    }

    @Nullable
    RoleTable fromCursor(Cursor c) {
        // Returns null for a missing or empty cursor; otherwise it reads whatever row the cursor
        // is on, so callers must position it first, as getByGuid and getById do with moveToFirst.
        if (c == null || c.getCount() <= 0) {
            return null;
        }

        RoleTable role = new RoleTable();
        role.uid = getLong(c, "role_id");
        role.guid = getString(c, "role_guid");
        // accountId has no column of its own; it mirrors the guid just read.
        role.accountId = role.guid;
        // Map columns hold JSON objects keyed by integer: role_skin keeps a list of integers per
        // key, while role_heros and role_frames keep one flag per key.
        role.skins = GsonUtil.INSTANCE.toHashMap(getString(c, "role_skin"), Integer.class, GsonUtil.TypeArrayList(Integer.class));
        role.skinsReceiveRecords = GsonUtil.INSTANCE.toHashMap(getString(c, "role_skin_receive_records"), Integer.class, RoleTable.SkinReceiveInfo.class);
        role.heros = GsonUtil.INSTANCE.toHashMap(getString(c, "role_heros"), Integer.class, Boolean.class);
        role.herosRecord = GsonUtil.INSTANCE.toHashMap(getString(c, "role_hero_record"), Integer.class, RoleTable.HeroRecord.class);
        role.heroProMap = GsonUtil.INSTANCE.toHashMap(getString(c, "role_hero_pro"), Integer.class, RoleTable.HeroProInfo.class);
        role.frames = GsonUtil.INSTANCE.toHashMap(getString(c, "role_frames"), Integer.class, Boolean.class);
        role.frame = getLong(c, "role_cur_frame");
        role.avatar = getString(c, "role_avatar");
        role.nickName = getString(c, "role_nick");
        role.gender = getInt(c, "role_gender");
        role.heroPortrait = getString(c, "role_hero_portrait");
        role.rankLevel = getInt(c, "role_rank_level");
        role.level = getInt(c, "role_level");
        role.gold = getLong(c, "role_gold");
        role.jade = getLong(c, "role_jade");
        role.token = getString(c, "role_token");
        // Only a stored 1 counts as hidden; 0 or any other value reads as false.
        role.hideGameRecord = getInt(c, "role_hide_game") == 1;
        role.clubInfo = GsonUtil.INSTANCE.toObject(getString(c, "role_club_info"), RoleTable.ClubInfo.class);
        role.recentGameInfos = GsonUtil.INSTANCE.toList(getString(c, "role_recent_game"), RoleTable.RecentGameInfo.class);
        role.myCircleInfo = GsonUtil.INSTANCE.toObject(getString(c, "role_circle_info"), RoleTable.MyCircleInfo.class);
        role.myTalents = GsonUtil.INSTANCE.toList(getString(c, "role_circle_talent"), RoleTable.MyTalent.class);
        role.performance = GsonUtil.INSTANCE.toObject(getString(c, "role_performance"), RoleTable.RolePerformance.class);
        role.relations = GsonUtil.INSTANCE.toObject(getString(c, "role_relations"), RoleTable.Relations.class);
        role.ignoreTeamInviteMap = GsonUtil.INSTANCE.toHashMap(getString(c, "role_ignore_team_invite"), String.class, Long.class);
        role.appSettingInfo = GsonUtil.INSTANCE.toObject(getString(c, "role_setting"), AppSettingInfo.class);
        role.hasSkin(0);
        //关注列表
        List<String> friends = GsonUtil.INSTANCE.toArrayList(getString(c, "role_friends"), String.class);
        // When the stored list is empty, friends and friendsMap are left unset rather than made
        // empty.
        if (!ToolUtil.isEmpty(friends)) {
            role.friendsMap = new HashMap<>();
            role.friends = new ArrayList<>();
            for (String roleGuid : friends) {
                RoleTable roleTable = DBManager.INSTANCE.getShareUserDB().getRoleDao().getByGuid(roleGuid);
                // A guid with no row in the shared database is dropped, so friends can end up
                // shorter than the stored list.
                if (roleTable != null) {
                    role.friends.add(roleTable);
                    role.friendsMap.put(roleGuid, FriendInfo.fromRoleTable(roleTable));
                }
            }
        }
        return role;
    }

    public RoleTable getByGuid(String guid) {
        createTable(null);
        SQLiteQueryBuilder qb = queryBuilder();

        // The guid goes through the base quote helper before being joined into the WHERE text.
        qb.appendWhere("role_guid= " + quote(guid));
        Cursor cursor = qb.query(db, null, null, null,
                null, null, null, null);

        RoleTable role = null;
        // If several rows share the guid, only the first one returned is used; no row yields null.
        if (cursor.moveToFirst()) {
            role = fromCursor(cursor);
        }

        // The cursor is closed in both the found and the not-found case before returning.
        closeQuietly(cursor);
        return role;
    }

    public RoleTable getById(long id) {
        createTable(null);
        SQLiteQueryBuilder qb = queryBuilder();

        // The numeric id is joined straight into the WHERE text; for example, id 42 gives role_id=
        // 42.
        qb.appendWhere("role_id= " + id);
        Cursor cursor = qb.query(db, null, null, null,
                null, null, null, null);

        RoleTable role = null;
        if (cursor.moveToFirst()) {
            role = fromCursor(cursor);
        }

        closeQuietly(cursor);
        return role;
    }
}
