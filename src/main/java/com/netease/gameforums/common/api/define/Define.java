/*
 * Holds app-wide constants and lookup tables: server and H5 addresses loaded from NDKManager when
 * the class loads (most pass through EncryUtil.decrypt), page URLs built on h5Url, enums that turn
 * numeric codes into labels and drawables, and preference key names. It also owns the shared
 * globalAppleInfo, which the static block restores from the SP_GLOBAL preference and
 * saveGlobalAppInfo writes back. fetchGlobalAppInfo requests fresh app info and hands the response
 * to GlobalAppInfoCallback, which updates that shared object and saves it. Most lookup helpers
 * return a fixed fallback for unknown codes, but getGameType and getHeroRoleByName return null.
 */
package com.netease.gameforums.common.api.define;

import app.base.common.res.DrawableRes;
import app.base.common.res.StringRes;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.EncryUtil;
import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.model.UpdateAnnouncementInfo;
import com.netease.gameforums.common.modules.friendcircle.viewholder.EquipCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.viewholder.PhotoCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.viewholder.TalentCircleViewHolder;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.common.net.RetryWithDelay;
import com.netease.gameforums.common.net.api.AssistApi;
import com.netease.gameforums.ndk.NDKManager;
import com.netease.gameforums.net.entity.ObjectData;

import app.rx.RxUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

public class Define {
    /**
     * These fields are computed once, in declaration order, when Define is first loaded, so
     * NDKManager and EncryUtil must be usable before any member of Define is touched; ServerUrl
     * defaults to releaseServer and compares against both of these.
     */
    public static final String previewServer = EncryUtil.decrypt(NDKManager.INSTANCE.getPreviewServer()); // ************** PREVIEW & RELEASE SERVER
    public static final String releaseServer = EncryUtil.decrypt(NDKManager.INSTANCE.getReleaseServer());

    public static final String imageApisUrl = EncryUtil.decrypt(NDKManager.INSTANCE.getImageApisUrl());

    public static final String voiceUploadUrl = EncryUtil.decrypt(NDKManager.INSTANCE.getVoiceUploadUrl());

    /**
     * Every page URL below starts with h5Url; because those fields are declared after it, they see
     * its loaded value.
     */
    public static final String h5Url = NDKManager.INSTANCE.getH5Url();

    public static final String ccRoot = EncryUtil.decrypt(NDKManager.INSTANCE.getCCRoot());
    public static final String ccDebugRoot = EncryUtil.decrypt(NDKManager.INSTANCE.getCCDebugRoot());

    public static final String sslPass = EncryUtil.decrypt(NDKManager.INSTANCE.getSSLPass());
    public static final String optKey = EncryUtil.decrypt(NDKManager.INSTANCE.getOptKey());

    public final static String updateMd5 = MD5Util.md5("Update");

    /**
     * Set by the static block from the SP_GLOBAL preference; GlobalAppInfoCallback overwrites its
     * ccid, dataCover and time, and saveGlobalAppInfo persists it.
     */
    public static GlobalAppleInfo globalAppleInfo;

    public static final String ssRankUrl = h5Url + "/m/assistant/ssrank";
    public static final String sslUrl = h5Url + "/m/assistant/ssl/";
    public static final String equipIndexUrl = h5Url + "/m/assistant/equip/index.html";
    /**
     * This value ends in "?id=", so getEquipPageUrl only appends the id; a null String id yields
     * the text "null" after it.
     */
    public static final String equipPageUrl = h5Url + "/m/assistant/equip/page.html?id=";
    public static final String yysUrl = h5Url + "/m/assistant/yys/index.html?id=1003";
    public static final String lingzhouUrl = h5Url + "/m/assistant/lingzhou/index.html";
    public static final String gonglueUrl = h5Url + "/m/assistant/gonglue";
    /**
     * Ends in "?id=" like equipPageUrl, so getGonglueListUrl appends the hero id directly, e.g. 7
     * gives gonglueListUrl + "7".
     */
    public static final String gonglueListUrl = h5Url + "/m/assistant/gonglue/list.html?id=";
    public static final String ttRankUrl = h5Url + "/m/assistant/ttrank/";

    /**
     * Starts an asynchronous request; callback may be null, and it receives data only after a
     * response with non-zero time has been stored, which can take several 2 s re-requests made by
     * GlobalAppInfoCallback.
     */
    public static void fetchGlobalAppInfo(@Nullable SimpleCallback<GlobalAppleInfo> callback) {
        // 请求失败时重试，返回数据无效时在回调中延迟2s重新请求
        RetryWithDelay retryWithDelay = new RetryWithDelay(5);
        retryWithDelay.setTag("Define#fetchGlobalAppInfo");
        // ResponseCheckConsumer runs on each response before retryWhen, so an exception it throws
        // becomes an error that retryWithDelay handles like a network failure;
        // GlobalAppInfoCallback is built with canceledOnError false.
        ApiClient.createService(AssistApi.class)
                .fetchAppInfo()
                .doOnNext(new ResponseCheckConsumer())
                .retryWhen(retryWithDelay)
                .compose(RxUtils.applySchedulers())
                .subscribe(new GlobalAppInfoCallback(false, callback));
    }

    public static final String getEquipPageUrl(String equipId) {
        return equipPageUrl + equipId;
    }

    /**
     * Goes through String.valueOf, so both overloads give the same URL, e.g. 42 gives equipPageUrl
     * + "42".
     */
    public static final String getEquipPageUrl(int equipId) {
        return getEquipPageUrl(String.valueOf(equipId));
    }

    public static final String getGonglueListUrl(int heroId) {
        return gonglueListUrl + heroId;
    }

    /**
     * Stores the height as an int under SP_KEYBOARD_HEIGHT for later reads through
     * MobaPreferences.
     */
    public static void saveKeyboardHeight(final int keyboardHeight) {
        MobaPreferences.putInt(SharePerference.SP_KEYBOARD_HEIGHT, keyboardHeight);
    }

    @NonNull
    public static Level getLevel(int level) {
        // Checks the bands in declaration order, with min inclusive and max exclusive, so 100
        // gives LEVEL_2 and 99 gives LEVEL_1; a negative value or one at or above 99999 matches no
        // band and falls through to LEVEL_1.
        for (Level candidate : Level.values()) {
            if (level >= candidate.min && level < candidate.max) {
                return candidate;
            }
        }

        return Level.LEVEL_1;
    }

    /**
     * announceString must not be null, because Pattern.matcher and split both need it; text with
     * no headers gives one entry holding the whole text and no time.
     */
    public static List<UpdateAnnouncementInfo> parseUpdateAnnouncements(String announceString) {
        // A header is nine '=' signs, then the shortest run of text, then eight '='; '.' does not
        // match a line break, so a header must sit on one line.
        Pattern pattern = Pattern.compile("=========.*?========");
        Matcher matcher = pattern.matcher(announceString);
        List<String> times = new ArrayList<>();
        while (matcher.find()) {
            // Removes every '=' from the matched header, so "=========v2.1========" gives "v2.1";
            // an '=' inside the header text is removed too.
            times.add(matcher.group().replace("=", ""));
        }
        List<UpdateAnnouncementInfo> list = new ArrayList<>();
        // Splitting on the same pattern lines up the parts between headers with the times
        // collected above; split keeps a leading empty part when the text starts with a header,
        // which the isEmpty check drops, and it already removes trailing empty parts.
        for (String filter : announceString.split("=========.*?========")) {
            if (!TextUtils.isEmpty(filter)) {
                UpdateAnnouncementInfo info = new UpdateAnnouncementInfo();
                info.content = filter;
                list.add(info);
            }
        }
        // Pairs contents and times by position: for "=========v1========A=========v2========B" the
        // list is A then B, with times v1 and v2. Text before the first header also becomes an
        // entry and takes the first time, which shifts the rest, and entries beyond the number of
        // headers get no time here.
        for (UpdateAnnouncementInfo info : list) {
            if (times.size() > 0) {
                info.time = times.remove(0);
            }
        }
        return list;
    }

    @NonNull
    public static HeroLine getHeroLine(int line) {
        // Codes 1 to 5 map to TOP through WILD; any other code, including 0, falls back to TOP
        // rather than null.
        HeroLine tline = HeroLine.MAP.get(line);
        return tline == null ? HeroLine.TOP : tline;
    }

    @NonNull
    public static HeroRole getHeroRole(int role) {
        // ALL has no code in HeroRole.MAP, so it is reached only as the fallback for unknown codes
        // such as 0.
        HeroRole trole = HeroRole.MAP.get(role);
        return trole == null ? HeroRole.ALL : trole;
    }

    @Nullable
    public static GameType getGameType(int type) {
        // Unlike the other lookups, this returns null for codes that are not listed, such as 5 or
        // 25, so callers must check the result.
        return GameType.MAPS.get(type);
    }

    public static HeroRole getHeroRoleByName(String name) {
        // Looks up by the localized lane label, e.g. the text of common_hero_line_top gives
        // SAMURAI; any other string gives null.
        return heroRoleMap.get(name);
    }


    /**
     * Must stay declared before the static block that fills it, because static initializers run in
     * source order.
     */
    private static final HashMap<String, HeroRole> heroRoleMap = new HashMap<String, HeroRole>();

    static {
        // Restores what saveGlobalAppInfo stored: the text is decrypted with EncryUtil and parsed
        // by Gson; when nothing is stored, a fresh GlobalAppleInfo is used so later field writes
        // have an object to work on.
        String content = MobaPreferences.getString(SharePerference.SP_GLOBAL, null);
        if (TextUtils.isEmpty(content)) {
            globalAppleInfo = new GlobalAppleInfo();
        } else {
            globalAppleInfo = GsonUtil.INSTANCE.toObject(EncryUtil.decrypt(content), GlobalAppleInfo.class);
        }

        // Keys are localized lane labels, resolved once here; NINJA is keyed by
        // common_hero_line_wild2, not by the common_hero_line_wild label that HeroLine.WILD
        // carries.
        heroRoleMap.put(StringUtil.getString(StringRes.common_hero_line_top), HeroRole.SAMURAI);
        heroRoleMap.put(StringUtil.getString(StringRes.common_hero_line_middle), HeroRole.MAG);
        heroRoleMap.put(StringUtil.getString(StringRes.common_hero_line_bottom), HeroRole.MARK);
        heroRoleMap.put(StringUtil.getString(StringRes.common_hero_line_support), HeroRole.SUPPORT);
        heroRoleMap.put(StringUtil.getString(StringRes.common_hero_line_wild2), HeroRole.NINJA);
    }

    /**
     * A null adapter is ignored; otherwise the three holder classes are registered with the
     * numbers 1, 4 and 5 through chained appendHolder calls.
     */
    public static void appendCircleHolders(MultiRecyclerViewAdapter multiAdapter) {
        if (multiAdapter == null) {
            return;
        }

        multiAdapter.appendHolder(PhotoCircleViewHolder.class, 1)
                .appendHolder(EquipCircleViewHolder.class, 4)
                .appendHolder(TalentCircleViewHolder.class, 5);
    }

    public static void saveGlobalAppInfo() {
        // Does the reverse of the static block: serializes globalAppleInfo with Gson, encrypts it,
        // and stores it under SP_GLOBAL, replacing any earlier value.
        MobaPreferences.putString(SharePerference.SP_GLOBAL, EncryUtil.encrypt(GsonUtil.INSTANCE.toString(globalAppleInfo)));
    }

    /**
     * Score bands with min inclusive and max exclusive; they run without gaps from 0 to 99999,
     * which getLevel depends on. Labels are read from StringRes once, when the enum loads.
     */
    public enum Level {
        LEVEL_1(StringUtil.getString(StringRes.common_level_1), 0, 100),
        LEVEL_2(StringUtil.getString(StringRes.common_level_2), 100, 500),
        LEVEL_3(StringUtil.getString(StringRes.common_level_3), 500, 2800),
        LEVEL_4(StringUtil.getString(StringRes.common_level_4), 2800, 4000),
        LEVEL_5(StringUtil.getString(StringRes.common_level_5), 4000, 10000),
        LEVEL_6(StringUtil.getString(StringRes.common_level_6), 10000, 99999);

        private static final HashMap<Integer, Level> MAP = new HashMap<>();

        static {
            MAP.put(1, LEVEL_1);
            MAP.put(2, LEVEL_2);
            MAP.put(3, LEVEL_3);
            MAP.put(4, LEVEL_4);
            MAP.put(5, LEVEL_5);
            MAP.put(6, LEVEL_6);
        }

        public final String levelName;
        public final int min, max;

        Level(String levelName, int min, int max) {
            this.levelName = levelName;
            this.min = min;
            this.max = max;
        }
    }

    /**
     * Two-step lookup: level picks a per-level map and dan picks the drawable in it, e.g. level 3
     * with dan 2 gives ic_chess_level_3_2. A level outside 1 to 5 leaves icon at 0, and any 0
     * result falls back to ic_chess_level_1_1.
     */
    public static int getChessLevelIcon(int level, int dan) {
        HashMap<Integer, Integer> levels = ChessLevelIcons.iconsByLevel.get(level);
        int icon = 0;

        if (levels != null) {
            icon = ToolUtil.cast(levels.get(dan), Integer.class, 0);
        }

        return icon == 0 ? DrawableRes.ic_chess_level_1_1 : icon;
    }

    /**
     * Filled once, when getChessLevelIcon first uses it; a new inner map is created for each level
     * so the five entries do not share one map.
     */
    static class ChessLevelIcons {
        private static final HashMap<Integer, HashMap<Integer, Integer>> iconsByLevel = new HashMap<>();

        static {
            HashMap<Integer, Integer> levels = new HashMap<>();
            levels.put(1, DrawableRes.ic_chess_level_1_1);
            levels.put(2, DrawableRes.ic_chess_level_1_2);
            levels.put(3, DrawableRes.ic_chess_level_1_3);
            iconsByLevel.put(1, levels);

            levels = new HashMap<>();
            levels.put(1, DrawableRes.ic_chess_level_2_1);
            levels.put(2, DrawableRes.ic_chess_level_2_2);
            levels.put(3, DrawableRes.ic_chess_level_2_3);
            iconsByLevel.put(2, levels);

            levels = new HashMap<>();
            levels.put(1, DrawableRes.ic_chess_level_3_1);
            levels.put(2, DrawableRes.ic_chess_level_3_2);
            levels.put(3, DrawableRes.ic_chess_level_3_3);
            iconsByLevel.put(3, levels);

            levels = new HashMap<>();
            levels.put(1, DrawableRes.ic_chess_level_4_1);
            levels.put(2, DrawableRes.ic_chess_level_4_2);
            levels.put(3, DrawableRes.ic_chess_level_4_3);
            iconsByLevel.put(4, levels);

            levels = new HashMap<>();
            levels.put(1, DrawableRes.ic_chess_level_5_1);
            levels.put(2, DrawableRes.ic_chess_level_5_2);
            levels.put(3, DrawableRes.ic_chess_level_5_3);
            iconsByLevel.put(5, levels);
        }
    }

    /**
     * lineNum repeats the key used in MAP, so getHeroLine(line).lineNum equals line for 1 to 5.
     */
    public enum HeroLine {
        TOP(StringUtil.getString(StringRes.common_hero_line_top), 1),
        MIDDLE(StringUtil.getString(StringRes.common_hero_line_middle), 2),
        BOTTOM(StringUtil.getString(StringRes.common_hero_line_bottom), 3),
        SUPPORT(StringUtil.getString(StringRes.common_hero_line_support), 4),
        WILD(StringUtil.getString(StringRes.common_hero_line_wild), 5);

        private static final HashMap<Integer, HeroLine> MAP = new HashMap<>();

        static {
            MAP.put(1, TOP);
            MAP.put(2, MIDDLE);
            MAP.put(3, BOTTOM);
            MAP.put(4, SUPPORT);
            MAP.put(5, WILD);
        }

        public final String Line;
        public final int lineNum;

        HeroLine(String Line, int lineNum) {
            this.Line = Line;
            this.lineNum = lineNum;
        }
    }

    /**
     * The numeric codes in MAP do not follow declaration order: 5 is TANK and 6 is SUPPORT, while
     * SUPPORT is declared before TANK, so ordinal() cannot stand in for the code.
     */
    public enum HeroRole {
        ALL(StringUtil.getString(StringRes.common_hero_all), StringUtil.getString(StringRes.common_hero_all_detail), DrawableRes.ic_hero_tab_all_normal),
        SAMURAI(StringUtil.getString(StringRes.common_hero_samurai), StringUtil.getString(StringRes.common_hero_samurai_detail), DrawableRes.ic_hero_tab_samurai_normal),
        MAG(StringUtil.getString(StringRes.common_hero_mag), StringUtil.getString(StringRes.common_hero_mag_detail), DrawableRes.ic_hero_tab_mag_normal),
        MARK(StringUtil.getString(StringRes.common_hero_mark), StringUtil.getString(StringRes.common_hero_mark_detail), DrawableRes.ic_hero_tab_mark_normal),
        NINJA(StringUtil.getString(StringRes.common_hero_ninja), StringUtil.getString(StringRes.common_hero_ninja_detail), DrawableRes.ic_hero_tab_ninja_normal),
        SUPPORT(StringUtil.getString(StringRes.common_hero_support), StringUtil.getString(StringRes.common_hero_support_detail), DrawableRes.ic_hero_tab_support_normal),
        TANK(StringUtil.getString(StringRes.common_hero_tank), StringUtil.getString(StringRes.common_hero_tank_detail), DrawableRes.ic_hero_tab_tank_normal);

        private static final HashMap<Integer, HeroRole> MAP = new HashMap<>();

        static {
            MAP.put(1, HeroRole.SAMURAI);
            MAP.put(2, HeroRole.MAG);
            MAP.put(3, HeroRole.MARK);
            MAP.put(4, HeroRole.NINJA);
            MAP.put(5, HeroRole.TANK);
            MAP.put(6, HeroRole.SUPPORT);
        }

        public final String typeName;
        public final String roleName;
        /**
         * Unlike the other fields this one is not final, and each enum constant exists only once,
         * so assigning it changes the drawable for every user of that constant.
         */
        public int roleDrawableId;

        HeroRole(String typeName, String roleName, int drawableId) {
            this.typeName = typeName;
            this.roleName = roleName;
            this.roleDrawableId = drawableId;
        }
    }

    /**
     * Several codes share one type, e.g. 2, 3, 4, 10, 12 and 18 all give RANK, so a type cannot be
     * mapped back to a single code.
     */
    public enum GameType {
        RANK(StringUtil.getString(StringRes.common_game_ladder), DrawableRes.ic_match_rank),
        BOT(StringUtil.getString(StringRes.common_game_bot), DrawableRes.ic_normal_5v5),
        G_5V5(StringUtil.getString(StringRes.common_game_5v5), DrawableRes.ic_normal_5v5),
        CUSTOM(StringUtil.getString(StringRes.common_game_custom), DrawableRes.ic_normal_5v5),
        IMBA(StringUtil.getString(StringRes.common_game_imba), DrawableRes.ic_normal_5v5),
        G_3V3V3(StringUtil.getString(StringRes.common_game_3v3v3), DrawableRes.ic_match_3v3v3),
        CLONE(StringUtil.getString(StringRes.common_game_clone), DrawableRes.ic_normal_5v5),
        CHESS(StringUtil.getString(StringRes.common_game_chess), DrawableRes.ic_match_chess),
        SOLO(StringUtil.getString(StringRes.common_game_solo), DrawableRes.ic_normal_5v5);

        /**
         * Keyed by Object, but every key is an Integer, so a lookup must pass an Integer; the
         * autoboxed int from getGameType matches, while a Long of the same value would not.
         */
        private static final HashMap<Object, GameType> MAPS = new HashMap<Object, GameType>();

        static {
            MAPS.put(1, GameType.G_5V5);
            MAPS.put(2, GameType.RANK);
            MAPS.put(3, GameType.RANK);
            MAPS.put(4, GameType.RANK);
            MAPS.put(6, GameType.BOT);
            MAPS.put(7, GameType.CUSTOM);
            MAPS.put(8, GameType.G_3V3V3);
            MAPS.put(9, GameType.G_5V5);
            MAPS.put(10, GameType.RANK);
            MAPS.put(11, GameType.G_5V5);
            MAPS.put(12, GameType.RANK);
            MAPS.put(13, GameType.BOT);
            MAPS.put(14, GameType.G_3V3V3);
            MAPS.put(15, GameType.BOT);
            MAPS.put(16, GameType.CUSTOM);
            MAPS.put(17, GameType.CUSTOM);
            MAPS.put(18, GameType.RANK);
            MAPS.put(19, GameType.CUSTOM);
            MAPS.put(20, GameType.CUSTOM);
            MAPS.put(21, GameType.IMBA);
            MAPS.put(22, GameType.IMBA);
            MAPS.put(23, GameType.CUSTOM);
            MAPS.put(24, GameType.CUSTOM);
            MAPS.put(27, GameType.CLONE);
            MAPS.put(28, GameType.CLONE);
            MAPS.put(31, GameType.CHESS);
            MAPS.put(32, GameType.CHESS);
            MAPS.put(33, GameType.CHESS);
            MAPS.put(34, GameType.CHESS);
            MAPS.put(36, GameType.SOLO);
            MAPS.put(37, GameType.SOLO);

            // Integer.valueOf gives the same Integer key as the autoboxed entries above, so 134
            // and 115 are looked up like any other code.
            MAPS.put(Integer.valueOf(134), GameType.CHESS);
            MAPS.put(Integer.valueOf(115), GameType.G_3V3V3);
        }

        /**
         * Holds the localized label; it is separate from the enum's name() method, which still
         * returns the constant name such as G_5V5.
         */
        public final String name;
        public final int icon;

        GameType(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * Parsed once when the class loads; jsonType carries a utf-8 charset parameter and
     * formDataType carries none.
     */
    public static class MediaTypes {
        public static final MediaType formDataType = MediaType.parse("multipart/form-data");
        public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * Source-retained IntDef: lint limits annotated ints to BOY 1 and GIRL 2, but nothing checks
     * them at run time.
     */
    @IntDef({Gender.BOY, Gender.GIRL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
        int BOY = 1, GIRL = 2;
    }

    /**
     * Source-retained StringDef: lint flags strings outside this list where the annotation is
     * used, so a key added below must also be added to this list.
     */
    @StringDef({SharePerference.SP_AGGREMENT,
            SharePerference.SP_GUID, SharePerference.SP_SERVER, SharePerference.SP_GLOBAL, SharePerference.SP_DEVICE_ID, SharePerference.SP_CLUSTER,
            SharePerference.SP_NICKNAME, SharePerference.SP_USER_ID, SharePerference.SP_UNISDK_LOGIN,
            SharePerference.SP_PROTO_UPDATE_TIME, SharePerference.SP_CURRENT_FILE_MD5, SharePerference.SP_CURRENT_FILE_CHANGE_DATE,
            SharePerference.SP_RES_UPDATE_TIME, SharePerference.SP_KEYBOARD_HEIGHT, SharePerference.SP_SELECTED_HERO_ID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePerference {

        String SP_AGGREMENT = "sp_aggrement";
        String SP_GUID = "sp_user_guid";
        String SP_USER_ID = "sp_user_id"; // user id
        String SP_SERVER = "sp_server";
        String SP_GLOBAL = "sp_global"; // GlobalApp Info
        String SP_CLUSTER = "sp_cluster";
        String SP_DEVICE_ID = "sp_device_id";
        String SP_NICKNAME = "sp_user_nickname";
        String SP_UNISDK_LOGIN = "sp_unisdk_logined";

        // server协议更新时间
        String SP_PROTO_UPDATE_TIME = "sp_proto_update_time";
        // 当前客户端proto文件的md5值
        String SP_CURRENT_FILE_MD5 = "sp_proto_md5";
        // 当前客户端proto文件的修改时间
        String SP_CURRENT_FILE_CHANGE_DATE = "sp_proto_change_date";

        //游戏资源更新时间
        String SP_RES_UPDATE_TIME = "sp_res_update_time";
        // Written as an int by Define.saveKeyboardHeight.
        String SP_KEYBOARD_HEIGHT = "sp_keyboard_height";
        String SP_SELECTED_HERO_ID = "sp_selected_hero";
    }
}
