/*
 * Maps a game role both from server JSON (the Gson field names) and to and from one row of the
 * NERole table through NETable. onTableCreate declares the columns, and intoTable fills them:
 * scalars go in directly, while maps, lists and nested objects are stored as JSON strings from
 * GsonUtil. A full write inserts the whole row, and toDBAsync does it off the calling thread.
 * Single columns such as token, friends, recent games, settings and ignored invites are rewritten
 * by updaters keyed on role_id = uid. Writing the row also rebuilds the friend list from
 * friendsMap and hands this role to a background friend save. Owned skins and the most used hero
 * are derived lazily and cached on the instance.
 */
package com.netease.gameforums.common.model.table.account;

import app.core.lib.common.R;
import app.db.table.ColumnDef;
import app.db.table.TableDao;
import app.rx.RxUtils;

import android.content.ContentValues;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UriUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.FansData;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.table.NETable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The row key is uid, which JSON fills from the "role_guid" key and which is stored in the role_id
 * column; the separate guid string is what goes into the role_guid column.
 */
public class RoleTable implements Serializable, NETable {

    /**
     * Column names shared by intoTable, onTableCreate and the single-column updaters; renaming one
     * changes the schema and every write that uses it.
     */
    public static final String TABLE_NAME = "NERole";
    public static final String TABLE_ID = "role_id";
    public static final String TABLE_GUID = "role_guid";
    public static final String TABLE_SKINS = "role_skin";
    public static final String TABLE_SKINS_RECEIVE_RECORDS = "role_skin_receive_records";
    public static final String TABLE_HEROS = "role_heros";
    public static final String TABLE_HERO_RECORD = "role_hero_record";
    public static final String TABLE_HERO_PRO = "role_hero_pro";
    public static final String TABLE_FRAMES = "role_frames";
    public static final String TABLE_CUR_FRAME = "role_cur_frame";
    public static final String TABLE_AVATAR = "role_avatar";
    public static final String TABLE_NICK_NAME = "role_nick";
    public static final String TABLE_GENDER = "role_gender";
    public static final String TABLE_HERO_PORTRAIT = "role_hero_portrait";
    public static final String TABLE_RANK_LEVEL = "role_rank_level";
    public static final String TABLE_LEVEL = "role_level";
    public static final String TABLE_GOLD = "role_gold";
    public static final String TABLE_JADE = "role_jade";
    public static final String TABLE_TOKEN = "role_token";
    public static final String TABLE_FRIENDS = "role_friends";
    public static final String TABLE_HIDE_GAME = "role_hide_game";
    public static final String TABLE_CCACCOUNT = "cc_account";
    public static final String TABLE_CLUB_INFO = "role_club_info";
    public static final String TABLE_SETTING = "role_setting";
    public static final String TABLE_RECENT_GAME = "role_recent_game";
    public static final String TABLE_CIRCLE_INFO = "role_circle_info";
    public static final String TABLE_CIRCLE_TALENT = "role_circle_talent";
    public static final String TABLE_PERFORMANCE = "role_performance";
    public static final String TABLE_RELATIONS = "role_relations";
    public static final String TABLE_IGNORE_TEAMINVTE = "role_ignore_team_invite";

    /**
     * Not written to any column by intoTable, so it only lives in the in-memory or Java-serialized
     * object.
     */
    public String accountId;

    /**
     * Read from JSON key "account" and stored in the cc_account column.
     */
    @SerializedName("account")
    public String ccAccount;

    @SerializedName("name")
    public String nickName;

    /** 英雄ID（int）->皮肤ID（List<Integer>）的映射 */
    public HashMap<Integer, List<Integer>> skins;
    @SerializedName("skin_records")
    public HashMap<Integer, SkinReceiveInfo> skinsReceiveRecords;

    /**
     * HashMap with null values used as a set of every owned skin id. transient keeps it out of
     * Java serialization and Gson output. hasSkin builds it once; replacing skins afterwards does
     * not rebuild it.
     */
    private transient HashMap<Integer, Void> ownedSkinsCache;

    /** 玩家最常使用的英雄ID */
    public int mostUseHeroId;
    /** 英雄ID(int) -> Boolean 的映射 */
    public HashMap<Integer, Boolean> heros;
    /** 所拥有的英雄战绩 */
    @SerializedName("hero_record") public HashMap<Integer, HeroRecord> herosRecord;
    /** 所拥有的英雄战力 */
    @SerializedName("hero_comp") public HashMap<Integer, HeroProInfo> heroProMap;

    /** 头像框信息 (id -> bool) */
    public HashMap<Integer, Boolean> frames;
    /** 当前使用的头像框id */
    public long frame;
    /** 头像id，或者头像 URL */
    @SerializedName("icon") public String avatar;
    /** 性别 */
    public int gender;
    /** 英雄肖像 */
    @SerializedName("hall_display_data") public String heroPortrait;
    /** 角色全局段位 */
    @SerializedName("rank_level") public int rankLevel;
    /** 角色全局等级 */
    public int level;
    /**
     * Kept apart from level; intoTable stores only level, so this value is not persisted in the
     * row.
     */
    public int roleLevel;
    /** 账号下的金币数量 */
    public long gold;
    /** 玉石数量 */
    public long jade;
    /**
     * Persisted in role_token; updateToken changes both this field and that column.
     */
    public String token;
    /** 好友信息 */
    @SerializedName("friend_info") public HashMap<String, FriendInfo> friendsMap;
    /** 好友信息 */
    public List<RoleTable> friends;
    /** 是否隐藏战绩 */
    @SerializedName("hide_combat_list") public boolean hideGameRecord;
    /** 俱乐部 */
    @SerializedName("club") public ClubInfo clubInfo;
    /** 最近对战记录 */
    @SerializedName("recent_combats") public List<RecentGameInfo> recentGameInfos;
    /**
     * Written to role_circle_info only when non-null, so a null here leaves the column out of the
     * insert values.
     */
    public MyCircleInfo myCircleInfo;
    /**
     * Not written by intoTable.
     */
    public int hallStub;
    /** 我的天赋 */
    @SerializedName("talent_pages") public List<MyTalent> myTalents;
    /** 战绩信息 */
    @SerializedName("combat_performance") public RolePerformance performance;
    /** 好友关系 */
    @SerializedName("weibo_relations") public Relations relations;
    /** 忽略组队邀请的玩家及忽略时间 */
    public HashMap<String, Long> ignoreTeamInviteMap;

    /** 当前服务器 */
    public String server;
    /**
     * 应用设置
     */
    public AppSettingInfo appSettingInfo;
    /** 屏蔽圈子消息 */
    public volatile int closeCircleMessageWall;

    /**
     * Neither this nor originIMUserMap is written by intoTable; they exist only on the instance.
     */
    public FansData fansData;
    public Map originIMUserMap;

    /**
     * Rebuilds friends from friendsMap, so callers must check that friendsMap is non-null first.
     * Each FriendInfo goes through addFriend, which drops entries with an empty guid and lets a
     * later entry with the same guid replace an earlier one. The background callback is scheduled
     * after the list is complete, so it is handed this role with the rebuilt list.
     */
    private void applyToFriends() {
        if (friends != null) {
            friends.clear();
        }
        for (Map.Entry<String, FriendInfo> entry : friendsMap.entrySet()) {
            addFriend(entry.getValue().toRoleTable());
        }
        RxUtils.runInBackground(new SaveFriendsToShareDbCallback(this));
    }

    /**
     * 解析头像
     * <p>
     * 如果没有头像, 将返回默认的头像; <br>
     * 如果为头像 id, 将解析成对应的头像 URL; <br>
     * 如果为 URL, 将直接返回;
     *
     * @param avatar 头像
     * @return 解析后的头像或 URL
     */
    public static String parseAvatar(String avatar) {
        // A missing avatar becomes the URI of the default round avatar resource, returned as a
        // string.
        if (avatar == null) {
            return String.valueOf(UriUtil.getUri(R.ic_default_avatar_round));
        }
        // Full http or https URLs pass through unchanged.
        if (URLUtil.isHttpUrl(avatar) || URLUtil.isHttpsUrl(avatar)) {
            return avatar;
        }
        // -1 is the fallback passed to toInt. For example "12" goes on to the resource lookup,
        // while text that yields -1, including the literal "-1", is returned as it stands.
        int avatarId = StringUtil.toInt(avatar, -1);
        if (avatarId == -1) {
            return avatar;
        }

        // Looks up the avatar resource for the numeric id and returns its icon field.
        return GameResourceManager.INSTANCE.getResource().getAvatar(avatarId).icon;
    }

    /**
     * The key value is uid as a string, which matches the role_id column named by
     * getPrimaryColumnName.
     */
    @Override
    public String[] getPrimaryValue() {
        return new String[]{String.valueOf(uid)};
    }

    @Override
    public String getPrimaryColumnName() {
        return TABLE_ID;
    }

    /**
     * Inserts on the calling thread. Unlike saveToUserDb, it leaves the cached role in UserManager
     * untouched.
     */
    public void toDB() {
        DBManager.INSTANCE.getUserDB().getRoleDao().insert(this);
    }

    /**
     * The Void parameter only lets this be passed as a callback. The current user's role is
     * refreshed after the insert, so the cached role reflects the row just written: the role
     * written, when it is the current one, keeps what it holds beside its row (fans, IM user map).
     */
    public void saveToUserDb(Void object) {
        DBManager.INSTANCE.getUserDB().getRoleDao().insert(this);

        // 更新 UserManager 中的缓存
        UserTable curUser = UserManager.INSTANCE.getCurUser();
        // With no current user, only the row is written.
        if (curUser != null) {
            curUser.refreshCurRole(this);
        }
    }

    /**
     * Writes each role in friends as its own row in the shared user database's role table, apart
     * from the user database the owner's row goes to. The list it sees is whatever applyToFriends
     * or addFriend last built.
     */
    public void saveFriendsToShareDb(Void object) {
        DBManager.INSTANCE.getShareUserDB().getRoleDao().insertAll(friends);
    }

    /**
     * Returns before the write; the insert and the UserManager refresh run through
     * SaveRoleToUserDbCallback in the background.
     */
    public void toDBAsync() {
        RxUtils.runInBackground(new SaveRoleToUserDbCallback(this));
    }

    /**
     * JSON "role_guid" fills this numeric id, which becomes the role_id primary key.
     */
    @SerializedName("role_guid")
    public long uid;
    /**
     * String identity used to match friends in addFriend and to fill the friends column. It is
     * stored in the role_guid column.
     */
    public String guid;

    /**
     * Building the values has side effects: when friendsMap is set, friends is rebuilt and a
     * background friend save is scheduled, all before the insert happens. Nested fields are turned
     * into JSON strings here, and the same shapes are what the single-column updaters write.
     */
    @Override public void intoTable(@NonNull ContentValues values) {
        values.put(TABLE_ID, uid);
        values.put(TABLE_GUID, guid);
        values.put(TABLE_SKINS, GsonUtil.INSTANCE.toString(skins));
        values.put(TABLE_SKINS_RECEIVE_RECORDS, GsonUtil.INSTANCE.toString(skinsReceiveRecords));
        values.put(TABLE_HEROS, GsonUtil.INSTANCE.toString(heros));
        values.put(TABLE_HERO_RECORD, GsonUtil.INSTANCE.toString(herosRecord));
        values.put(TABLE_HERO_PRO, GsonUtil.INSTANCE.toString(heroProMap));
        values.put(TABLE_FRAMES, GsonUtil.INSTANCE.toString(frames));
        values.put(TABLE_CUR_FRAME, frame);
        values.put(TABLE_AVATAR, avatar);
        values.put(TABLE_NICK_NAME, nickName);
        values.put(TABLE_GENDER, gender);
        values.put(TABLE_HERO_PORTRAIT, heroPortrait);
        values.put(TABLE_RANK_LEVEL, rankLevel);
        values.put(TABLE_LEVEL, level);
        values.put(TABLE_GOLD, gold);
        values.put(TABLE_JADE, jade);
        values.put(TABLE_TOKEN, token);
        // Rebuilding first makes the friends column reflect friendsMap, not a stale list.
        if (friendsMap != null) {
            applyToFriends();
        }
        // Only friend guids are stored. For example, friends with guids "a" and "b" give the
        // column ["a","b"]; an empty or null list leaves the column out of the values entirely.
        if (!ToolUtil.isEmpty(friends)) {
            List<String> tempList = new ArrayList<>();
            for (RoleTable friend : friends) {
                tempList.add(friend.guid);
            }
            values.put(TABLE_FRIENDS, GsonUtil.INSTANCE.toString(tempList));
        }

        values.put(TABLE_CCACCOUNT, ccAccount);
        values.put(TABLE_CLUB_INFO, GsonUtil.INSTANCE.toString(clubInfo));
        // SQLite has no boolean type, so the flag is stored as 1 or 0 in an Integer column.
        values.put(TABLE_HIDE_GAME, hideGameRecord ? 1 : 0);
        values.put(TABLE_RECENT_GAME, GsonUtil.INSTANCE.toString(recentGameInfos));
        // These three fields are put only when non-null, unlike clubInfo, performance and the
        // others above, which are always handed to GsonUtil.
        if (myCircleInfo != null) values.put(TABLE_CIRCLE_INFO, GsonUtil.INSTANCE.toString(myCircleInfo));
        if (myTalents != null) values.put(TABLE_CIRCLE_TALENT, GsonUtil.INSTANCE.toString(myTalents));
        values.put(TABLE_PERFORMANCE, GsonUtil.INSTANCE.toString(performance));
        values.put(TABLE_RELATIONS, GsonUtil.INSTANCE.toString(relations));
        values.put(TABLE_IGNORE_TEAMINVTE, GsonUtil.INSTANCE.toString(ignoreTeamInviteMap));
        if (appSettingInfo != null) values.put(TABLE_SETTING, GsonUtil.INSTANCE.toString(appSettingInfo));
    }

    /**
     * Declares the table in the order columns are added. role_id is a Long primary key, and every
     * JSON-backed field is a String column. Keep this list in step with intoTable, since each key
     * it puts needs a column here.
     */
    @Override public void onTableCreate(@NonNull List<ColumnDef> columns) {
        ColumnDef column = new ColumnDef();
        column.setPrimaryKey(true);
        column.setName(TABLE_ID);
        column.setType(Long.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_GUID);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_SKINS);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_SKINS_RECEIVE_RECORDS);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_HEROS);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_HERO_RECORD);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_HERO_PRO);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_FRAMES);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_CUR_FRAME);
        column.setType(Long.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_AVATAR);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_NICK_NAME);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_GENDER);
        column.setType(Integer.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_HERO_PORTRAIT);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_RANK_LEVEL);
        column.setType(Integer.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_LEVEL);
        column.setType(Integer.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_GOLD);
        column.setType(Long.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_JADE);
        column.setType(Long.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_TOKEN);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_FRIENDS);
        column.setType(String.class);
        columns.add(column);

        // Integer because intoTable writes the flag as 1 or 0.
        column = new ColumnDef();
        column.setName(TABLE_HIDE_GAME);
        column.setType(Integer.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_CCACCOUNT);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_CLUB_INFO);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_RECENT_GAME);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_CIRCLE_INFO);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_CIRCLE_TALENT);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_PERFORMANCE);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_RELATIONS);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_IGNORE_TEAMINVTE);
        column.setType(String.class);
        columns.add(column);

        column = new ColumnDef();
        column.setName(TABLE_SETTING);
        column.setType(String.class);
        columns.add(column);
    }

    /**
     * 角色是否拥有该皮肤
     *
     * @param skinId 皮肤 ID
     * @return true: 拥有该皮肤; false: 未拥有该皮肤
     */
    public boolean hasSkin(int skinId) {
        // Flattens every hero's skin list into one set on first use. For example, skins
        // {1:[10,11], 2:[20]} gives {10,11,20}, so hasSkin(11) is true and hasSkin(12) is false.
        // With empty skins the cache is still created, just empty, so it is not rebuilt on later
        // calls.
        if (ownedSkinsCache == null) {
            ownedSkinsCache = new HashMap<>();
            if (!ToolUtil.isEmpty(skins)) {
                for (List<Integer> ids : skins.values()) {
                    for (Integer id : ids) {
                        ownedSkinsCache.put(id, null);
                    }
                }
            }
        }
        return ownedSkinsCache.containsKey(skinId);
    }

    public long getFrame() {
        return frame;
    }

    public int getGender() {
        return gender;
    }

    public long getJade() {
        return jade;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    /**
     * hasSkin(0) is called only to build the cache; its answer is ignored. The count is of
     * distinct skin ids, so {1:[10], 2:[10,20]} gives 2.
     */
    public int mySkinSize() {
        if (ownedSkinsCache == null) {
            hasSkin(0);
        }
        return ownedSkinsCache.size();
    }

    public RoleTable setFrame(long frame) {
        this.frame = frame;
        return this;
    }

    public RoleTable setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public RoleTable setJade(long jade) {
        this.jade = jade;
        return this;
    }

    public RoleTable setLevel(int level) {
        this.level = level;
        return this;
    }

    public RoleTable setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * Changes the caller's map in place by adding package_type = 4 before keeping it.
     */
    public RoleTable setOriginIMUserMap(Map originIMUserMap) {
        this.originIMUserMap = originIMUserMap;
        if (originIMUserMap != null) {
            originIMUserMap.put("package_type", 4);
        }
        return this;
    }

    public RoleTable setUid(long uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Returns the resolved avatar (a default URI, a resource icon or the raw text), while
     * intoTable stores the raw field.
     */
    public String getAvatar() {

        return parseAvatar(this.avatar);
    }

    public String getHeroPortrait() {
        return heroPortrait;
    }

    /**
     * getAppSettingInfo creates a default when none is set, so a settings JSON is always written.
     * Only the role_setting column of this role's row changes.
     */
    public void updateAppSetting() {
        TableDao.Updater updater = DBManager.INSTANCE.getUserDB().getRoleDao().updater();
        updater.set(TABLE_SETTING, GsonUtil.INSTANCE.toString(getAppSettingInfo()));
        updater.where(TABLE_ID, "=?", String.valueOf(uid));
        updater.update();
    }

    /**
     * Shows only identity and display fields; collections and nested objects are left out.
     */
    @Override public String toString() {
        return "RoleTable{"
            + "uid="
            + uid
            + ", guid='"
            + guid
            + '\''
            + ", frame="
            + frame
            + ", avatar='"
            + avatar
            + '\''
            + ", nickName='"
            + nickName
            + '\''
            + ", gender="
            + gender
            + ", rankLevel="
            + rankLevel
            + ", level="
            + level
            + '}';
    }

    /**
     * 获取当前赛季
     *
     * @return 赛季 ID
     */
    public int getCurSeason() {
        // -1 means no performance data.
        return performance == null ? -1 : performance.curSeason;
    }

    /**
     * Resolves the display name of the current rankLevel from the game resources.
     */
    public String getRankDetailName() {
        return GameResourceManager.INSTANCE.getResource().getRank(rankLevel).rankDetailName;
    }

    /**
     * 角色最常使用的英雄
     *
     * @param resultConsumer 结果回调
     */
    public void getMostUseHero(SimpleCallback<Integer> resultConsumer) {
        // A cached non-zero id is answered at once on the calling thread. Otherwise the hero with
        // the most games (win + lose) is found in the background, cached and then passed to
        // onResult. Example: records {5:{3 wins,2 losses}, 7:{4,4}} give 7, because 8 > 5. With no
        // records, the callback gets 1001 and nothing is cached. The search and caching still run
        // when resultConsumer is null.
        if (mostUseHeroId != 0) {
            if (resultConsumer != null) resultConsumer.onCall(mostUseHeroId);
        } else {
            if (!ToolUtil.isEmpty(herosRecord)) {
                RxUtils.executeInBackground(new BackgroundTask<Integer>() {
                    @Override public Integer doInBackground() {
                        HeroRecord mostRecord = null;
                        int mostId = 0;
                        for (Map.Entry<Integer, HeroRecord> entry : herosRecord.entrySet()) {
                            HeroRecord record = entry.getValue();
                            if (mostRecord == null) {
                                mostRecord = record;
                                mostId = entry.getKey();
                            } else {
                                // Strict < means a tie keeps the hero met first in HashMap
                                // iteration order.
                                if (mostRecord.win + mostRecord.lose < record.win + record.lose) {
                                    mostRecord = record;
                                    mostId = entry.getKey();
                                }
                            }
                        }
                        return mostId;
                    }

                    @Override public void onResult(Integer framesInfo) {
                        mostUseHeroId = framesInfo;
                        if (resultConsumer != null) resultConsumer.onCall(mostUseHeroId);
                    }
                });
            } else if (resultConsumer != null) {
                resultConsumer.onCall(1001);
            }
        }
    }

    public RoleTable setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public RoleTable setHeroPortrait(String heroPortrait) {
        this.heroPortrait = heroPortrait;
        return this;
    }

    /**
     * Uses the same rebuild as intoTable, including the background friend save, but rewrites only
     * the role_friends column. An empty list writes nothing, so the stored column keeps its old
     * value.
     */
    public void updateFriendsTable() {
        if (friendsMap != null) {
            applyToFriends();
        }
        if (!ToolUtil.isEmpty(friends)) {
            List<String> tempList = new ArrayList<>();
            for (RoleTable friend : friends) {
                tempList.add(friend.guid);
            }
            TableDao.Updater updater = DBManager.INSTANCE.getUserDB().getRoleDao().updater(TABLE_NAME);
            updater.set(TABLE_FRIENDS, GsonUtil.INSTANCE.toString(tempList));
            updater.where(TABLE_ID, "=?", String.valueOf(uid));
            updater.update();
        }
    }

    /**
     * The field is set before the write, so the instance holds the new token even if the update
     * matches no row.
     */
    public void updateToken(String token) {
        this.token = token;

        TableDao.Updater updater = DBManager.INSTANCE.getUserDB().getRoleDao().updater(TABLE_NAME);
        updater.set(TABLE_TOKEN, this.token);
        updater.where(TABLE_ID, "=?", String.valueOf(uid));
        updater.update();
    }

    /**
     * Null or empty input returns -1 without touching the database or the field. A thrown update
     * also yields -1. Any other result, including 0 matched rows, replaces recentGameInfos, and
     * the method returns what update() gave.
     */
    public int refreshRecentGame(List<RecentGameInfo> recentGameInfos) {
        if (ToolUtil.isEmpty(recentGameInfos)) return -1;
        int result = -1;
        try {
            TableDao.Updater updater = DBManager.INSTANCE.getUserDB().getRoleDao().updater();
            updater.set(TABLE_RECENT_GAME, GsonUtil.INSTANCE.toString(recentGameInfos));
            updater.where(TABLE_ID, "=?", String.valueOf(uid));
            result = updater.update();
        } catch (Exception ignore) {
        }

        if (result != -1) {
            this.recentGameInfos = recentGameInfos;
        }
        return result;
    }

    /**
     * Ignores null roles and roles with an empty guid. A role whose guid is already present
     * replaces that entry in place, keeping its position; a new guid is appended. The linear scan
     * makes rebuilding n friends O(n²). Returns this for chaining.
     */
    public RoleTable addFriend(RoleTable roleTable) {
        if (roleTable == null || TextUtils.isEmpty(roleTable.guid)) return this;
        if (friends == null) friends = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < friends.size(); i++) {
            if (TextUtils.equals(friends.get(i).guid, roleTable.guid)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            friends.set(index, roleTable);
        } else {
            friends.add(roleTable);
        }
        return this;
    }

    /**
     * Win and loss counts for one game mode.
     */
    public static class SeasonWinLose implements Serializable {
        public int win;
        public int lose;

        public int getGameCount() {
            return win + lose;
        }

        public float getWinRate() {
            // Float division: 3 wins and 1 loss give 0.75, and with no games 0/0f gives NaN.
            return win / (float) (win + lose);
        }
    }

    /**
     * Ranked results for one season, with draw ratings and averaged performance in nested objects.
     */
    public static class RankRecord implements Serializable {
        public int season;
        public int win;
        public int lose;
        public class DrawInfo implements Serializable {
            public float kda;
            @SerializedName("teamfight") public float teamFight;
            public float makedmg;
            @SerializedName("goforward") public float advance;
            public float live;
            public float gold;
        }

        public class Performance implements Serializable {
            public int count;
            public float k;
            public float a;
            public float d;
            @SerializedName("gpm") public float goldPerMin;
            @SerializedName("dpm") public float dpsPerMin;
            @SerializedName("tch") public float tokenDmgPerGame;
            @SerializedName("mbd") public float buildingDmg;
            @SerializedName("total_time_sec") public float totalGameTimeSec;
        }

        @SerializedName("max_rank_level") public int maxRankLevel;

        public DrawInfo draw;

        public Performance performance;
    }

    /**
     * Ranked totals, with past mapping season id to that season's RankRecord.
     */
    public static class RankInfo implements Serializable {
        public int win;
        public int lose;
        public int lmvp;
        public int mvp;
        @SerializedName("triple_kill") public int kill_3;
        @SerializedName("ultra_kill") public int kill_4;
        @SerializedName("rampage") public int kill_5;
        @SerializedName("holy_shit") public int kill_god;
        public float score;
        public HashMap<Integer, RankRecord> past;
        private List<Integer> ranks;

        /**
         * null when there is no past map or the season has no entry.
         */
        @Nullable public RankRecord getRankRecord(int seasonId) {
            RankRecord record;
            if (past == null) {
                record = null;
            } else {
                record = past.get(seasonId);
            }
            return record;
        }

        /**
         * Lazily fills ranks with past's season ids, newest first; negating the comparison
         * reverses the order, so keys {3,1,2} give [3,2,1]. It refills only while the list is
         * empty. The returned list is the cached one, so changes to it persist.
         */
        @NonNull public List<Integer> getRanks() {
            if (ranks == null) ranks = new ArrayList<>();
            if (ToolUtil.isEmpty(ranks)) {
                if (!ToolUtil.isEmpty(past)) {
                    ranks.addAll(past.keySet());
                    ToolUtil.safeSort(ranks, (o1, o2) -> -Integer.compare(o1, o2));
                }
            }
            return ranks;
        }
    }

    /**
     * win + lose of these records decides getMostUseHero.
     */
    @Keep public static class HeroRecord implements Serializable {
        @SerializedName("win") public int win;
        @SerializedName("kda") public int kda;
        @SerializedName("gpm") public int gpm;
        @SerializedName("mvp") public int mvp;
        @SerializedName("lose") public int lose;
        @SerializedName("lmvp") public int lmvp;
    }

    @Keep public class HeroProEquipInfo implements Serializable {
        public String name;
        public String tips;
        @SerializedName("value") public List<Integer> equipsId;
    }

    @Keep public class HeroProInfo implements Serializable {
        public int pro;
        public int cx;
        @SerializedName("equip") public List<HeroProEquipInfo> equipInfoList;
    }

    @Keep public class SkinReceiveInfo implements Serializable {
        @SerializedName("receive_time") public long receiveTime;
    }

    /** 最近游戏记录 */
    @Keep public class RecentGameInfo implements Serializable {
        /** 赛果 */
        @SerializedName("game_result") public int gameResult;
        @SerializedName("is_friend") public boolean isFriend;
        /** 游戏结束时间 */
        @SerializedName("game_over_time") public int gameOverTime;
        @SerializedName("match_id") public int matchId;
        @SerializedName("hero_id") public int heroId;
        @SerializedName("kda") public String kda;
        @SerializedName("map_guid") public String mapGuid;
    }

    /**
     * Win and loss counts per game mode for the season in curSeason, as sent by the server.
     */
    @Keep public static class RolePerformance implements Serializable {
        /** 当前赛季 */
        @SerializedName("season") public int curSeason;
        /** 天梯 */
        @SerializedName("rank") public RankInfo rankInfo;

        /** 匹配 */
        @SerializedName("normal") public SeasonWinLose game5V5;
        @SerializedName("imba") public SeasonWinLose gameImba;
        /** 克隆 */
        @SerializedName("clone") public SeasonWinLose gameClone;
        /** 单排 */
        @SerializedName("solo") public SeasonWinLose gameSolo;
        /** 机器人 */
        @SerializedName("com") public SeasonWinLose gameBot;
        @SerializedName("dld") public SeasonWinLose game3V3V3;
        /** 天梯 简单显示的**/
        SeasonWinLose gameRank;

        /**
         * Built once from rankInfo's totals and then reused, so later changes to rankInfo are not
         * reflected. With no rankInfo, it stays at 0 wins and 0 losses.
         */
        public SeasonWinLose getGameRank() {
            if (gameRank != null) {
                return gameRank;
            } else {
                gameRank = new SeasonWinLose();
                if (rankInfo != null) {
                    gameRank.win = rankInfo.win;
                    gameRank.lose = rankInfo.lose;
                }
                return gameRank;
            }
        }

        /** 自走棋 */
        @SerializedName("autochess") public ChessWinLose gameChess;
    }

    @Keep public class Relations implements Serializable {
        @SerializedName("fans_num") public int fans;
        @SerializedName("follow_num") public int follow;
    }

    /**
     * HashMaps with null values act as sets of liked circle ids and liked circle comment ids. They
     * start empty, so a new instance works at once; the contains checks also return false when a
     * map is null.
     */
    @Keep public static class MyCircleInfo implements Serializable {
        public HashMap<String, Void> myLikeCirclesMap = new HashMap<>();
        public HashMap<String, Void> myLikeCircleCommentsMap = new HashMap<>();

        public boolean containsCircleLike(String circleId) {
            return myLikeCirclesMap != null && myLikeCirclesMap.containsKey(circleId);
        }

        public void removeCircleLike(String circleId) {
            myLikeCirclesMap.remove(circleId);
        }

        public void putCircleLike(String circleId) {
            myLikeCirclesMap.put(circleId, null);
        }

        public boolean containsCircleCommentLike(String circleId) {
            return myLikeCircleCommentsMap != null && myLikeCircleCommentsMap.containsKey(circleId);
        }

        public void removeCircleCommentLike(String circleId) {
            myLikeCircleCommentsMap.remove(circleId);
        }

        public void putCircleCommentLike(String circleId) {
            myLikeCircleCommentsMap.put(circleId, null);
        }
    }

    @Keep public static class MyTalent implements Serializable {
        public String name;
        public List<Integer> talents;
    }

    /**
     * Same counts and rates as SeasonWinLose, filled from the "autochess" key.
     */
    public class ChessWinLose extends SeasonWinLose {
    }

    @Keep public class ClubInfo implements Serializable {
        /** 俱乐部 ID */
        @SerializedName("guid") public String clubId;
        /** 俱乐部名字 */
        @SerializedName("name") public String clubName;
        /** 会长 */
        @SerializedName("is_owner") public boolean isClubOwner;
        /** 管理 */
        @SerializedName("is_vice") public boolean isClubAdmin;
    }

    /**
     * True only when the role was ignored within the last 600000 ms. For an entry set at time t, a
     * check at t+600000 is still true, and one at t+600001 is false. Expired entries are left in
     * the map.
     */
    public boolean isInIgnoreTeamInvite(String roleId) {
        if (ToolUtil.isEmpty(ignoreTeamInviteMap)) return false;
        Long ignoreTime = ignoreTeamInviteMap.get(roleId);
        if (ignoreTime == null) return false;
        // 忽略在 10 分钟内有效
        if (System.currentTimeMillis() - ignoreTime > 600000L) {
            return false;
        }
        return true;
    }

    /**
     * Records the current time, so ignoring a role again restarts its window. The whole map is
     * then saved as JSON into this role's role_ignore_team_invite column.
     */
    public void addIgnoreTeamInvite(String guid) {
        if (ignoreTeamInviteMap == null) ignoreTeamInviteMap = new HashMap<>();
        ignoreTeamInviteMap.put(guid, System.currentTimeMillis());
        TableDao.Updater updater = DBManager.INSTANCE.getUserDB().getRoleDao().updater(TABLE_NAME);
        updater.set(TABLE_IGNORE_TEAMINVTE, GsonUtil.INSTANCE.toString(ignoreTeamInviteMap));
        updater.where(TABLE_ID, "=?", String.valueOf(uid));
        updater.update();
    }

    /**
     * Creates and keeps a default on first call, so the result is never null. After that,
     * intoTable also writes the setting column.
     */
    @NonNull public AppSettingInfo getAppSettingInfo() {
        if (appSettingInfo == null) appSettingInfo = new AppSettingInfo();
        return appSettingInfo;
    }
}
