/*
 * Friend record, read either by Gson through the short JSON key on each field or by hand from a
 * raw map in fromMap, and convertible to and from a RoleTable. fromMap fills only a subset of
 * fields and builds the nested club only from a non-empty sub-map. fromRoleTable and toRoleTable
 * copy the uid, guid, avatar, rank, level, gender, frame and name in opposite directions;
 * toRoleTable also carries hs into hallStub.
 */
package com.netease.gameforums.common.model;

import util.MapDataUtil;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.EmptyStringAsNullTypeAdapter;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.Map;

public class FriendInfo {
    @SerializedName("ac")
    public String ac;
    @SerializedName("cfm")
    public int cfm;
    @SerializedName("gr")
    public int gr;
    @SerializedName("huoyue")
    public int huoyue;
    @SerializedName("hs")
    public int hs;
    @SerializedName("app")
    public String app;
    @SerializedName("solo_score")
    public int soloScore;
    @SerializedName("lss")
    public int lss;
    @SerializedName("ho_idx")
    public String hoIdx;
    @SerializedName("dc")
    public int dc;
    @SerializedName("aclss")
    public int aclss;
    @SerializedName("rka")
    public int rka;
    @SerializedName("wp")
    public int wp;
    @SerializedName("hc")
    public String hc;
    @SerializedName("ic")
    public String ic;
    @SerializedName("ark")
    public int ark;
    @SerializedName("fs")
    public int fs;
    @SerializedName("tt")
    public int tt;
    @SerializedName("fm")
    public int fm;
    @SerializedName("pr")
    public int pr;
    @SerializedName("le")
    public int le;
    @SerializedName("nm")
    public String nm;
    @SerializedName("rs")
    public int rs;
    @SerializedName("watch_c")
    public int watchC;
    @SerializedName("ho_pst")
    public int hoPst;
    @SerializedName("region")
    public int region;
    @SerializedName("way")
    public int way;
    @SerializedName("package_type")
    public int packageType;
    @SerializedName("lv")
    public int lv;
    @SerializedName("credit")
    public int credit;
    @SerializedName("rg")
    public long rg;
    @SerializedName("pg")
    public String pg;
    @SerializedName("mrk")
    public int mrk;
    @SerializedName("acrk")
    public int acrk;
    @SerializedName("watch_p")
    public int watchP;
    @SerializedName("watch_p_t")
    public int watchPT;
    @SerializedName("login_times")
    public int loginTimes;
    @SerializedName("ho_zid")
    public String hoZid;
    @SerializedName("remark")
    public String remark;
    @SerializedName("win")
    public int win;
    @SerializedName("msg_data")
    public MsgDataInfo msgData;
    /**
     * Gson reads club through EmptyStringAsNullTypeAdapter instead of its default reflective
     * adapter for ClubInfo.
     */
    @SerializedName("club")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ClubInfo club;
    @SerializedName("tot")
    public int tot;
    @SerializedName("rgrace_group")
    public String rgraceGroup;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a map, list, string, Double or
     * boolean.
     */
    @SerializedName("rgrace_single")
    public Object rgraceSingle;
    @SerializedName("rk")
    public int rk;
    @SerializedName("jtcs")
    public String jtcs;
    @SerializedName("msg_id")
    public int msgId;
    @SerializedName("acrs")
    public int acrs;
    @SerializedName("gs")
    public int gs;
    @SerializedName("lst")
    public int lst;

    public static FriendInfo fromMap(Map map) {
        FriendInfo friendInfo = new FriendInfo();
        // An empty map still returns a new FriendInfo holding only Java default values, never
        // null.
        if (ToolUtil.isEmpty(map)) {
            return friendInfo;
        }
        // The keys fs, tt, way, login_times, remark, win, msg_data, tot, rgrace_group,
        // rgrace_single, jtcs, msg_id, acrs, gs and lst are never read here, so those fields keep
        // their defaults on this path.
        friendInfo.ac = MapDataUtil.getString(map, "ac");
        friendInfo.cfm = MapDataUtil.getInt(map, "cfm");
        friendInfo.gr = MapDataUtil.getInt(map, "gr");
        friendInfo.huoyue = MapDataUtil.getInt(map, "huoyue");
        Map clubMap = MapDataUtil.getMap(map, "club");
        // club is created only for a club sub-map that ToolUtil.isEmpty does not reject; otherwise
        // it stays null.
        if (!ToolUtil.isEmpty(clubMap)) {
            friendInfo.club = new ClubInfo();
            friendInfo.club.status = MapDataUtil.getInt(clubMap, "status");
            friendInfo.club.lastAc = MapDataUtil.getInt(clubMap, "last_ac");
            friendInfo.club.memT = MapDataUtil.getInt(clubMap, "mem_t");
            friendInfo.club.loginT = MapDataUtil.getInt(clubMap, "login_t");
            friendInfo.club.acUpT = MapDataUtil.getInt(clubMap, "ac_up_t");
            friendInfo.club.totalAc = MapDataUtil.getInt(clubMap, "total_ac");
            friendInfo.club.guid = MapDataUtil.getString(clubMap, "guid");
            friendInfo.club.weekAc = MapDataUtil.getString(clubMap, "week_ac");
            friendInfo.club.clubName = MapDataUtil.getString(clubMap, "club_name");
            friendInfo.club.dayAc = MapDataUtil.getString(clubMap, "day_ac");
        }
        friendInfo.hs = MapDataUtil.getInt(map, "hs");
        friendInfo.app = MapDataUtil.getString(map, "app");
        friendInfo.lss = MapDataUtil.getInt(map, "lss");
        friendInfo.hoIdx = MapDataUtil.getString(map, "ho_idx");
        friendInfo.dc = MapDataUtil.getInt(map, "dc");
        friendInfo.aclss = MapDataUtil.getInt(map, "aclss");
        friendInfo.rka = MapDataUtil.getInt(map, "rka");
        friendInfo.wp = MapDataUtil.getInt(map, "wp");
        friendInfo.hc = MapDataUtil.getString(map, "hc");

        // ic is read raw first. A boxed Integer becomes its decimal text (12 gives "12"), while a
        // String, null or any other number type such as Long or Double goes through
        // MapDataUtil.getString.
        Object ic = map.get("ic");
        if (ic instanceof Integer) {
            friendInfo.ic = String.valueOf(ic);
        } else {
            friendInfo.ic = MapDataUtil.getString(map, "ic");
        }

        friendInfo.ark = MapDataUtil.getInt(map, "ark");
        friendInfo.fm = MapDataUtil.getInt(map, "fm");
        friendInfo.pr = MapDataUtil.getInt(map, "pr");
        friendInfo.le = MapDataUtil.getInt(map, "le");
        friendInfo.nm = MapDataUtil.getString(map, "nm");
        friendInfo.rs = MapDataUtil.getInt(map, "rs");
        friendInfo.watchC = MapDataUtil.getInt(map, "watch_c");
        friendInfo.hoPst = MapDataUtil.getInt(map, "ho_pst");
        friendInfo.region = MapDataUtil.getInt(map, "region");
        friendInfo.packageType = MapDataUtil.getInt(map, "package_type");
        friendInfo.soloScore = MapDataUtil.getInt(map, "solo_score");
        friendInfo.lv = MapDataUtil.getInt(map, "lv");
        friendInfo.credit = MapDataUtil.getInt(map, "credit");
        friendInfo.rg = MapDataUtil.getLong(map, "rg");
        friendInfo.pg = MapDataUtil.getString(map, "pg");
        friendInfo.mrk = MapDataUtil.getInt(map, "mrk");
        friendInfo.acrk = MapDataUtil.getInt(map, "acrk");
        friendInfo.watchP = MapDataUtil.getInt(map, "watch_p");
        friendInfo.watchPT = MapDataUtil.getInt(map, "watch_p_t");
        friendInfo.hoZid = MapDataUtil.getString(map, "ho_zid");
        friendInfo.rk = MapDataUtil.getInt(map, "rk");
        return friendInfo;
    }

    /**
     * A null role gives a FriendInfo of default values. The avatar comes from getAvatar() rather
     * than the avatar field, and the frame is narrowed to int by a cast.
     */
    public static FriendInfo fromRoleTable(RoleTable role) {
        FriendInfo friendInfo = new FriendInfo();
        if (role != null) {
            // The uid lands in rg and the guid in pg; toRoleTable reads them back from these same
            // fields.
            friendInfo.rg = role.uid;
            friendInfo.pg = role.guid;
            friendInfo.ic = role.getAvatar();
            friendInfo.rk = role.rankLevel;
            friendInfo.lv = role.level;
            friendInfo.gr = role.gender;
            friendInfo.fm = (int) role.frame;
            friendInfo.nm = role.nickName;
        }

        return friendInfo;
    }

    /**
     * Reverses fromRoleTable field by field and also copies hs into hallStub. fromRoleTable never
     * sets hs, so a RoleTable round trip through this class ends with hallStub 0.
     */
    public RoleTable toRoleTable() {
        RoleTable roleTable = new RoleTable();
        roleTable.uid = this.rg;
        roleTable.guid = this.pg;
        // The avatar is copied as is, so it can be null.
        roleTable.avatar = this.ic;
        roleTable.rankLevel = this.rk;
        roleTable.level = this.lv;
        roleTable.gender = this.gr;
        roleTable.frame = this.fm;
        roleTable.nickName = this.nm;
        roleTable.hallStub = this.hs;
        return roleTable;
    }

    /**
     * Nested club data, filled either by Gson from the keys below or field by field in fromMap.
     */
    public static class ClubInfo {
        @SerializedName("status")
        public int status;
        @SerializedName("last_ac")
        public int lastAc;
        @SerializedName("mem_t")
        public int memT;
        @SerializedName("login_t")
        public int loginT;
        @SerializedName("ac_up_t")
        public long acUpT;
        @SerializedName("total_ac")
        public int totalAc;
        @SerializedName("guid")
        public String guid;
        @SerializedName("week_ac")
        public String weekAc;
        @SerializedName("club_name")
        public String clubName;
        @SerializedName("day_ac")
        public String dayAc;
    }

    /**
     * Has no fields, so Gson keeps only an empty instance for an object-valued msg_data and drops
     * its contents; fromMap never sets it.
     */
    public static class MsgDataInfo {
    }
}
