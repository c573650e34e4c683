/*
 * Loads game data tables ("protos") and image URL mappings and serves them as typed resource
 * objects. At startup and on each login, fetchInternal creates the shared ResourceCache, fills it
 * from the encrypted local proto file, and then asks the server for a newer package. A download
 * goes through ProtoDownloadListener and ProtoMd5Task, and then back to onDownloadSuccess, which
 * parses the package, stores it and reports to an OnFetchResourceCallback. The isFetchingProto
 * flag is set by fetchProto and lets only one fetch run at a time. The flag is cleared on the
 * ending paths of that chain. ResourceCache separately keeps a map from image paths to URLs,
 * backed by the image database and two server lookups.
 */
package com.netease.gameforums.common.manager.resource;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.res2.StringRes2;
import app.rx.RxUtils;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.EncryUtil;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.game.resource.AttrsResource;
import com.netease.gameforums.common.model.game.resource.AutoChessFetterResource;
import com.netease.gameforums.common.model.game.resource.AutoChessHeroResource;
import com.netease.gameforums.common.model.game.resource.AutoChessRankResource;
import com.netease.gameforums.common.model.game.resource.AutoChessSkillResource;
import com.netease.gameforums.common.model.game.resource.AvatarResource;
import com.netease.gameforums.common.model.game.resource.BaseResource;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.common.model.game.resource.FrameResource;
import com.netease.gameforums.common.model.game.resource.HeroResource;
import com.netease.gameforums.common.model.game.resource.HeroSkinResource;
import com.netease.gameforums.common.model.game.resource.ImageResource;
import com.netease.gameforums.common.model.game.resource.RankResource;
import com.netease.gameforums.common.model.game.resource.SkillResource;
import com.netease.gameforums.common.model.game.resource.SkinResource;
import com.netease.gameforums.common.model.game.resource.TalentResource;
import com.netease.gameforums.common.model.table.image.ImageTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.DownloadManager;
import com.netease.gameforums.common.net.UrlBuilder;
import com.netease.gameforums.common.net.api.AssistApi;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏资源管理类
 */
@SuppressLint("CheckResult")
public enum GameResourceManager {
    INSTANCE;

    private static final String TAG = "GameResourceManager";

    /**
     * Each constant pairs a key with an optional proto name and an optional model class. Only
     * constants with a proto name are requested from the server and parsed into the cache. The
     * image-only constants carry just a key, which getImagePath uses to pick a path template from
     * ID_MAP.
     */
    public enum Type {
        /**
         * 英雄属性/专精
         */
        ATTRS("attrs", "AttrProto", AttrsResource.class),

        RESOURCE("resource", "ResPathProto", ImageResource.class),

        /**
         * 头像框
         */
        AVATAR_FRAME("frame", "FrameProto", FrameResource.class),

        /**
         * 鼠手头像
         */
        AVATAR("avatar", "IconProto", AvatarResource.class),

        /**
         * 段位
         */
        RANK("rank", "RankProto", RankResource.class),

        /**
         * 鼠手皮肤
         */
        SKIN("all_skin", "SkinProto", SkinResource.class),

        /**
         * 英雄皮肤
         */
        HERO_SKIN("hero_skin", "HeroSkinProto", HeroSkinResource.class),

        /**
         * 鼠手/英雄
         */
        HERO("hero", "UnitProto", HeroResource.class),

        /**
         * 购物/装备
         */
        EQUIP("equip", "EquipProto", EquipResource.class),

        /**
         * 天赋
         */
        TALENT("talent", "TalentProto", TalentResource.class),

        /**
         * 自走棋人口/羁绊
         */
        AUTO_CHESS_FETTER("autoChess", "ACFettersProto", AutoChessFetterResource.class),

        /**
         * 自走棋技能/技能变化
         */
        AUTO_CHESS_SKILL("autoChessSkill", "ACSpellDiffProto", AutoChessSkillResource.class),

        /**
         * 自走棋英雄/英雄变化
         */
        AUTO_CHESS_HERO("autoChessHero", "ACUnitDiffProto", AutoChessHeroResource.class),

        /**
         * 自走棋赛季
         */
        AUTO_CHESS_RANK("autoChessRank", "ACRankProto", AutoChessRankResource.class),

        /**
         * 技能
         */
        SKILL("skill", "SpellProto", SkillResource.class),

        IMG_AVATAR_SQUARE("fang"),
        IMG_AVATAR_CIRCLE("circle"),
        IMG_AVATAR_CIRCLE_DEAD("circle_dead"),
        IMG_DIAMOND("diamond"),
        IMG_CARD("card"),
        IMG_CARD_VS("card_vs"),
        IMG_QUAN("quan"),
        IMG_QUAN2("quan2"),
        IMG_HEIGHT("quan_height"),
        OPL_TEAM_LOGO("opl");

        /**
         * Key into ID_MAP for image constants, such as "card" for IMG_CARD.
         */
        private final String type;
        /**
         * Name of the server table that fills this type, used to request it and to map each table
         * in a package back to its constant; null for image-only constants.
         */
        private String protoName;
        /**
         * Class each table entry is parsed into; without one, processData and filterKey drop the
         * table.
         */
        private Class resourceClass;

        /**
         * Image-only constant: both proto name and class stay null, so it takes no part in proto
         * fetching.
         */
        Type(String type) {
            this(type, null);
        }

        Type(String type, Class resourceClass) {
            this(type, null, resourceClass);
        }

        Type(String type, String protoName, Class resourceClass) {
            this.type = type;
            this.protoName = protoName;
            this.resourceClass = resourceClass;
        }

        /**
         * Built once and shared; callers get this list itself, not a copy.
         */
        private static final List<String> RESOURCE_NAMES = new ArrayList<>();

        /**
         * Reverse lookup from proto name to constant, filled by whichever of the two static
         * methods runs first.
         */
        private static final Map<String, Type> PROTO_MAP = new HashMap<>();

        /**
         * Fills the list and PROTO_MAP lazily under a lock on the first call, adding constants in
         * declaration order and skipping those with no proto name. The joined result becomes the
         * server's proto parameter.
         */
        @NonNull
        public static List<String> getResourceNames() {
            synchronized (RESOURCE_NAMES) {
                if (ToolUtil.isEmpty(RESOURCE_NAMES)) {
                    for (Type value : Type.values()) {
                        if (StringUtil.noEmpty(value.protoName)) {
                            RESOURCE_NAMES.add(value.protoName);
                            PROTO_MAP.put(value.protoName, value);
                        }
                    }
                }
            }

            return RESOURCE_NAMES;
        }

        /**
         * Returns null for an empty name or an unknown one. Fills PROTO_MAP on first use when
         * getResourceNames has not done so yet.
         */
        @Nullable
        public static Type protoNameToType(String proto) {
            if (TextUtils.isEmpty(proto)) {
                return null;
            }
            if (ToolUtil.isEmpty(PROTO_MAP)) {
                for (Type value : Type.values()) {
                    if (StringUtil.noEmpty(value.protoName)) {
                        PROTO_MAP.put(value.protoName, value);
                    }
                }
            }

            return PROTO_MAP.get(proto);
        }

    }

    /**
     * The order matters: getResource creates RESOURCE, which getResourceMap inside loadLocalData
     * needs. Local data is loaded first so lookups work before any network reply. The network
     * fetch starts last and has no owner or callback.
     */
    private void fetchInternal() {
        getResource();
        loadLocalData();
        fetchProto(null, null);
    }

    /**
     * The download is saved under the download directory as "proto_zip", the same path
     * zipProtoPath returns. Success, progress and errors from the download go to
     * ProtoDownloadListener.
     */
    private void downloadProto(String name, String md5, OnFetchResourceCallback callback) {
        final String url;
        {
            UrlBuilder builder = UrlBuilder.createDefault();
            builder.path("/assist/fetch_game_proto");
            builder.addQueryParam("proto", name);
            builder.addQueryParam("md5", md5);
            url = builder.build(true);
        }
        NELog.i(TAG, url, md5);
        DownloadManager.Builder call = DownloadManager.builder();
        call.setUrl(url);
        call.setStorageDir(AppFileHelper.getDownloadDir());
        call.setFileName("proto_zip");
        call.setCallback(new ProtoDownloadListener(this, callback));
        call.start();
    }

    /**
     * Requests every named table in one call, joined with "|", for example
     * "AttrProto|ResPathProto|...".
     */
    private void fetchProtoInternal(OnFetchResourceCallback callback) {
        String joined = TextUtils.join("|", Type.getResourceNames());
        if (TextUtils.isEmpty(joined)) {
            OnFetchResourceCallback.dispatchError(callback, new NullPointerException("数据名错误"));
            return;
        }
        NELog.i(TAG, joined);
        // Success is reported when the request is sent, not when data arrives; onFinish follows
        // only after the package is parsed and stored.
        OnFetchResourceCallback.dispatchSuccess(callback);

        // The stored md5 is sent only while hasProto confirms the local file is the one last
        // written. Otherwise "UNKNOWN" is sent, so the server's answer does not depend on a stale
        // hash.
        downloadProto(joined, hasProto() ? MobaPreferences.getString("sp_proto_md5", "UNKNOWN") : "UNKNOWN", callback);
    }

    /**
     * Set by fetchProto and cleared by the download, md5 and parse paths, by deliverFinish and by
     * a callback's ON_DESTROY. While it is set, fetchProto reports an error and clearProto does
     * nothing.
     */
    boolean isFetchingProto;

    /**
     * Returns the type when an entry key should be parsed, and null when it should be skipped.
     * RESOURCE keys must be exactly 5 characters starting with "30", "31" or "32": "30012" is
     * kept, "4001" and "33012" are dropped. SKILL keys must be 6 characters starting with "50":
     * "501234" is kept. Other types keep every key as long as they have a model class.
     */
    private Type filterKey(Type type, String key) {
        if (type == null || TextUtils.isEmpty(key)) {
            return null;
        }
        switch (type) {
            case RESOURCE: {
                int length = key.length();
                if (!(length == 5 && (key.startsWith("30") || key.startsWith("31") || key.startsWith("32")))) {
                    return null;
                }
                break;
            }
            case SKILL: {
                int length = key.length();
                if (!(length == 6 && key.startsWith("50"))) {
                    return null;
                }
                break;
            }
            default:
                if (type.resourceClass == null) {
                    return null;
                }
                break;
        }

        return type;
    }

    /**
     * Only HERO values are checked: a HeroResource is kept if hide is false, type is 1 and id is
     * below 2000. Anything else under HERO is dropped, including a null result from parsing.
     * Values of other types are always kept.
     */
    private boolean filterValue(Type type, Object value) {
        if (type == Type.HERO) {
            if (value instanceof HeroResource) {
                HeroResource heroResource = (HeroResource) value;
                if (heroResource.hide) {
                    return false;
                }
                if (heroResource.type != 1) {
                    return false;
                }
                if (heroResource.id >= 2000) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the stored file, decrypts it and parses it with no callback, so no progress is
     * reported. A missing or unreadable file is only logged, which leaves the maps as they were.
     */
    private void loadLocalData() {
        try {
            String data = FileUtil.readFile(protoFilePath());
            String decrypt = EncryUtil.decrypt(data);
            processData(decrypt, null);
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    /**
     * Called from ProtoMd5Task once the zip has a hash. Unzipping, parsing and writing happen off
     * the main thread, and processData reports progress at stage 17. The md5 and update time are
     * stored, and the zip deleted, only when the encrypted copy was written and exists.
     */
    final void onDownloadSuccess(String zipFile, String md5, OnFetchResourceCallback callback) {
        OnFetchResourceCallback.dispatchProgress(callback, 0, 17);
        RxUtils.executeInBackground(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                String data = FileUtil.zipLibUnZip(zipFile);
                processData(data, callback);
                // Parsing runs before the write, so the in-memory maps are updated even if the
                // file write fails later.
                boolean success = FileUtil.writeToFile(protoFilePath(), EncryUtil.encrypt(data));
                if (success) {
                    File file = new File(protoFilePath());
                    if (file.exists()) {
                        // The file's modification time is recorded so hasProto can later tell this
                        // file from one changed by other means.
                        MobaPreferences.putLong("sp_proto_change_date", file.lastModified());
                    } else {
                        success = false;
                    }
                }
                return success;
            }

            @Override
            public void onResult(Boolean result) {
                // The flag is cleared before dispatching, so a callback may start a new fetch
                // right away.
                isFetchingProto = false;
                if (!result) {
                    OnFetchResourceCallback.dispatchError(callback,
                            new NullPointerException(StringUtil.getString(StringRes2.net_error_513)));
                } else {
                    FileUtil.deleteFile(zipProtoPath());
                    MobaPreferences.putString("sp_proto_md5", md5);
                    MobaPreferences.putLong("sp_proto_update_time", System.currentTimeMillis());
                    OnFetchResourceCallback.dispatchFinish(callback);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                OnFetchResourceCallback.dispatchError(callback, e);
                isFetchingProto = false;
            }
        });
    }

    /**
     * The data is a JSON object that maps proto names to objects of id to entry. Each entry is
     * converted back to JSON and then parsed into the type's model class. Entries are added into
     * the existing per-type maps without clearing them first, so ids missing from new data keep
     * their old values. Unknown tables are skipped.
     */
    private void processData(String data, @Nullable OnFetchResourceCallback callback) {

        Map<String, Map> protoMap = GsonUtil.INSTANCE.toHashMap(data, String.class, Map.class);
        if (ToolUtil.isEmpty(protoMap)) {
            return;
        }


        // Progress is only computed with a callback; the -1 unit is never dispatched, because
        // dispatchProgress ignores a null callback.
        int unit = -1;
        float statics = 0;
        if (callback != null) {
            // Each table gets an equal integer share of 100. With 4 tables the share is 25, and a
            // table of 10 entries advances 2.5 per entry. With 3 tables the share is 33, so the
            // kept entries alone add up to at most 99.
            unit = 100 / protoMap.size();
        }

        for (Map.Entry<String, Map> entry : protoMap.entrySet()) {
            String protoName = entry.getKey();
            Type type = Type.protoNameToType(protoName);
            if (type == null || type.resourceClass == null) {
                NELog.i("aadd", type, protoName);
                continue;
            }
            Map<String, Object> map = getResourceMap(type);
            Map<String, Object> values = entry.getValue();

            float subUnit = (float) unit / values.size();
            for (Map.Entry<String, Object> e3 : values.entrySet()) {
                boolean jump = filterKey(type, e3.getKey()) == null;

                // A skipped key counts double, so totals can pass 100; the Math.min caps the
                // reported value. For example, 25 per table with 5 of 10 entries skipped adds 12.5
                // + 25 = 37.5 for that table.
                statics += jump ? subUnit * 2 : subUnit;
                OnFetchResourceCallback.dispatchProgress(callback, Math.min(100, Math.round(statics)), 17);
                if (jump) {
                    continue;
                }

                Object value = e3.getValue();
                String json = GsonUtil.INSTANCE.toString(value);

                Object resource = GsonUtil.INSTANCE.toObject(json, type.resourceClass);

                if (filterValue(type, resource)) {
                    map.put(e3.getKey(), resource);
                }
            }
        }
    }

    /**
     * Encrypted, unzipped proto data kept between launches; hasProto and loadLocalData read it
     * here.
     */
    String protoFilePath() {
        return AppFileHelper.getFilesDir() + "proto_data";
    }

    /**
     * Must match the directory and file name given to DownloadManager in downloadProto.
     */
    String zipProtoPath() {
        return AppFileHelper.getDownloadDir() + "proto_zip";
    }

    /**
     * Does nothing during a fetch, so an ongoing parse cannot refill maps that were just cleared.
     * It removes the stored file, change date, update time and md5, so the next request sends
     * "UNKNOWN". Image URL mappings are kept.
     */
    public void clearProto() {
        if (isFetchingProto) {
            return;
        }

        FileUtil.deleteFile(protoFilePath());
        MobaPreferences.remove("sp_proto_change_date");
        MobaPreferences.remove("sp_proto_update_time");
        MobaPreferences.remove("sp_proto_md5");
        getResource().clearResources();
    }

    /**
     * 拉取数据<br>
     *
     * @param owner    生命周期的对象
     * @param callback 回调，自行判断与生命周期是否同步
     */
    public void fetchProto(@Nullable LifecycleOwner owner, @Nullable OnFetchResourceCallback callback) {

        // A second call while a fetch runs gets an error, and no request is started.
        if (isFetchingProto) {
            OnFetchResourceCallback.dispatchError(callback, new IllegalArgumentException("正在拉表中，请稍候再试"));
            return;
        }

        // Set before the login check, so the failure branch below has to clear it again.
        isFetchingProto = true;

        // -- 检查状态
        if (!LoginManager.INSTANCE.isAppLogin()) {
            // 游戏未绑定角色，则放弃
            OnFetchResourceCallback.dispatchError(callback, new NullPointerException("用户没有绑定角色，放弃拉表"));
            isFetchingProto = false;
            return;
        }

        // end 检查状态

        if (owner != null && callback != null) {
            // Removing first keeps one registration when the same callback is passed again.
            // Observing the owner lets ON_DESTROY silence later deliveries and clear the fetching
            // flag.
            owner.getLifecycle().removeObserver(callback);
            owner.getLifecycle().addObserver(callback);
        }

        fetchProtoInternal(callback);
    }

    /**
     * The login listener runs fetchInternal again on each login, which reloads local data and asks
     * for newer tables for that account.
     */
    public void init() {
        LoginManager.INSTANCE.registerLoginForever(info -> fetchInternal());
        fetchInternal();
    }

    public boolean isFetching() {
        return isFetchingProto;
    }

    /**
     * True only when the file exists and its modification time equals the one saved after the last
     * write. Copying or touching the file invalidates it.
     */
    public boolean hasProto() {
        File file = new File(protoFilePath());
        return file.exists() && file.isFile()
                && file.lastModified() == MobaPreferences.getLong("sp_proto_change_date", 0L);
    }

    /**
     * Path templates for image constants, keyed by Type.type, where %s takes the id.
     */
    private static final HashMap<String, String> ID_MAP = new HashMap<>();
    /**
     * Created on first getResource call and shared; getResourceMap reads it directly, so
     * getResource must have run first.
     */
    private static ResourceCache RESOURCE;

    static {
        ID_MAP.put("fang", "gui/res/head_fang/%s.png");
        ID_MAP.put("circle", "gui/res/head_circle/%s.png");
        ID_MAP.put("circle_dead", "gui/res/head_circle/s%s.png");
        ID_MAP.put("diamond", "gui/res/head_diamond/%s.png");
        ID_MAP.put("card", "gui/res/hero/%s.png");
        ID_MAP.put("card_vs", "gui/res/hero_new/%s.png");
        ID_MAP.put("quan", "gui/res/hero_quan/%s.png");
        ID_MAP.put("quan2", "gui/res/hero_quan2/%s.png");
        ID_MAP.put("quan_height", "gui/res_app/hero_high/%s.png");
        ID_MAP.put("opl", "gui/ui/opl/logo_schedule/%s.png");
    }

    /**
     * IMG_CARD with id "101" becomes "gui/res/hero/101.png", which resolveUrl then maps to a URL.
     * Types without a template, such as HERO, return null, and any exception is logged and gives
     * null.
     */
    public String getImagePath(Type type, String id) {
        try {
            String value = ID_MAP.get(type.type);
            if (StringUtil.noEmpty(value)) {
                value = String.format(value, id);
                value = getResource().resolveUrl(value);
                return value;
            }
        } catch (Exception e) {
            NELog.e(e);
        }
        return null;
    }

    public String getImagePath(Type type, int id) {
        return getImagePath(type, String.valueOf(id));
    }


    /**
     * 对外的数据映射类
     */
    public static class ResourceCache {

        /**
         * One map per Type, from string id to parsed model. The outer map is concurrent, but the
         * inner maps are plain HashMaps created by getResourceMap.
         */
        private final ConcurrentHashMap<Type, Map> resourceMaps = new ConcurrentHashMap<>();

        /**
         * The typed getters all use the same pattern: take a pooled blank instance as a fallback
         * and look the id up in that type's map. They never return null, and a miss returns the
         * blank instance.
         */
        @NonNull
        public HeroResource getHero(int id) {
            return (HeroResource) obtainResource(Type.HERO, id, ObjectPoolUtil.obtain(HeroResource.class, new HeroResource()));
        }

        @NonNull
        public AvatarResource getAvatar(int id) {
            return (AvatarResource) obtainResource(Type.AVATAR, id, ObjectPoolUtil.obtain(AvatarResource.class, new AvatarResource()));
        }

        @NonNull
        public EquipResource getEquip(int id) {
            return (EquipResource) obtainResource(Type.EQUIP, id, ObjectPoolUtil.obtain(EquipResource.class, new EquipResource()));
        }

        @NonNull
        public FrameResource getFrame(int id) {
            return (FrameResource) obtainResource(Type.AVATAR_FRAME, id, ObjectPoolUtil.obtain(FrameResource.class, new FrameResource()));
        }

        @NonNull
        public HeroSkinResource getHeroSkin(int id) {
            return (HeroSkinResource) obtainResource(Type.HERO_SKIN, id, ObjectPoolUtil.obtain(HeroSkinResource.class, new HeroSkinResource()));
        }

        @NonNull
        public RankResource getRank(int id) {
            return (RankResource) obtainResource(Type.RANK, id, ObjectPoolUtil.obtain(RankResource.class, new RankResource()));
        }

        /**
         * Looks the id up as a string, for example 101 as "101". A result identical to def is
         * treated as a miss. On a hit, def goes back to the pool and the cached object is
         * returned. When the type has no map at all, def is returned.
         */
        private BaseResource obtainResource(Type type, int id, BaseResource def) {
            Map map = resourceMaps.get(type);
            BaseResource ret = null;
            if (map != null) {
                ret = ToolUtil.cast(map.get(String.valueOf(id)), BaseResource.class, def);

                // 看看有没有匹配的图片
                int imageId = ret.onGetImageResourceId();
                // Links an image entry once, on first access, and only for real cached objects
                // with a non-zero image id, so later lookups reuse the same link.
                if (ret != def && ret.imageResource == null && imageId != 0) {
                    ret.setImageResource(getImageResource(imageId));
                }
            }
            if (ret != null && ret != def) {
                ObjectPoolUtil.release(def);
                def = ret;
            }
            return def;
        }

        @NonNull
        public ImageResource getImageResource(int id) {
            return getCachedImage(String.valueOf(id));
        }

        @NonNull
        public SkinResource getSkin(int id) {
            return (SkinResource) obtainResource(Type.SKIN, id, ObjectPoolUtil.obtain(SkinResource.class, new SkinResource()));
        }

        @NonNull
        public SkillResource getSkill(int id) {
            return (SkillResource) obtainResource(Type.SKILL, id, ObjectPoolUtil.obtain(SkillResource.class, new SkillResource()));
        }

        @NonNull
        public TalentResource getTalent(int id) {
            return (TalentResource) obtainResource(Type.TALENT, id, ObjectPoolUtil.obtain(TalentResource.class, new TalentResource()));
        }

        /**
         * Returns the live map, so changes by callers affect every lookup.
         */
        public ConcurrentHashMap<Type, Map> getResourceMaps() {
            return resourceMaps;
        }

        private void clearResources() {
            resourceMaps.clear();
        }

        /**
         * Makes an incoming full image list return early while a previous one is still being
         * merged and saved.
         */
        private AtomicBoolean isUpdating = new AtomicBoolean(false);

        /**
         * Fetches the full image path-to-URL list on the io scheduler. It merges the list into
         * urlMap under its lock, then saves a copy to the database outside the lock. A failed or
         * unsuccessful reply is only logged or ignored, and sp_res_update_time stays unchanged.
         */
        @SuppressLint("CheckResult")
        private void fetchImageList() {
            ApiClient.createService(AssistApi.class)
                    .fetchImage(Define.imageApisUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(imageInfo -> {
                        if (imageInfo == null || !imageInfo.success) {
                            return;
                        }
                        if (isUpdating.get()) {
                            return;
                        }
                        isUpdating.compareAndSet(false, true);
                        HashMap<String, String> snapshot;
                        synchronized (urlMap) {
                            if (imageInfo.images != null && !imageInfo.images.isEmpty()) {
                                for (Map.Entry<String, String> entry : imageInfo.images.entrySet()) {
                                    String key = entry.getKey();
                                    urlMap.put(key, entry.getValue());
                                }
                            }
                            // The copy lets the database write run without holding urlMap's lock,
                            // while resolveUrl and fetchImageUrl keep using it.
                            snapshot = new HashMap<>(urlMap);
                        }

                        DBManager.INSTANCE.getImageDB().getImageDao().saveAll(snapshot);
                        isUpdating.compareAndSet(true, false);
                        // Stored only after a successful save; loadImages compares it to decide
                        // when to fetch the list again.
                        MobaPreferences.putLong("sp_res_update_time", System.currentTimeMillis());
                    }, throwable -> NELog.e(new Object[]{throwable}));
        }

        /**
         * Maps image paths that start with "gui/" to full URLs; each access is synchronized on
         * this map.
         */
        private final HashMap<String, String> urlMap = new HashMap<>();

        /**
         * Construction may hit the database and the network through loadImages.
         */
        ResourceCache() {
            loadImages();
        }

        /**
         * Clearing first matters, because loadImages does nothing while urlMap holds entries.
         */
        public void reload() {
            synchronized (urlMap) {
                urlMap.clear();
            }
            loadImages();
        }

        /**
         * Runs only when urlMap is empty. It loads stored rows, then fetches the full list from
         * the server if the database had none or the last update is one day or more old.
         */
        private void loadImages() {
            if (urlMap.isEmpty()) {
                List<ImageTable> images = DBManager.INSTANCE.getImageDB().getImageDao().queryAll();
                if (!ToolUtil.isEmpty(images)) {
                    synchronized (urlMap) {
                        for (ImageTable image : images) {
                            urlMap.put(image.imageUrl, image.imageFPUrl);
                        }
                    }
                }
                if (ToolUtil.isEmpty(images)) {
                    fetchImageList();
                } else {
                    long updateTime = MobaPreferences.getLong("sp_res_update_time", 0L);
                    if (TimeUtil.getSubDay(updateTime, System.currentTimeMillis()) >= 1) {
                        fetchImageList();
                    }
                }
            }
        }

        @NonNull
        public AutoChessHeroResource getAutoChessHero(int id) {
            return (AutoChessHeroResource) obtainResource(Type.AUTO_CHESS_HERO, id, ObjectPoolUtil.obtain(AutoChessHeroResource.class, new AutoChessHeroResource()));
        }

        /**
         * Empty strings and http/https URLs come back unchanged. Other paths get a "gui/" prefix
         * if missing: "res/a.png" becomes the key "gui/res/a.png". That key is then looked up in
         * urlMap.
         */
        @Nullable
        public String resolveUrl(String url) {
            if (!TextUtils.isEmpty(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                    if (!url.startsWith("gui/")) {
                        url = "gui/" + url;
                    }
                    String cur;
                    synchronized (urlMap) {
                        cur = urlMap.get(url);
                    }
                    // On a miss, the path is fetched in the background and the empty lookup result
                    // is returned for now; a later call finds the stored URL.
                    if (TextUtils.isEmpty(cur)) {
                        fetchImageUrl(url);
                        url = cur;
                    } else {
                        url = cur;
                    }
                }
            }
            return url;
        }

        /**
         * Looks up a single path on the computation scheduler. A successful answer goes into
         * urlMap and is inserted as an ImageTable row, so it survives restarts.
         */
        @SuppressLint("CheckResult")
        private void fetchImageUrl(String url) {
            ApiClient.createService(AssistApi.class)
                    .fetchImageWithPath(Define.imageApisUrl, url)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(singleImageInfo -> {
                        if (singleImageInfo != null && singleImageInfo.success) {
                            synchronized (urlMap) {
                                urlMap.put(url, singleImageInfo.url);
                            }
                            ImageTable table = new ImageTable();
                            table.imageUrl = url;
                            table.imageFPUrl = singleImageInfo.url;
                            DBManager.INSTANCE.getImageDB().getImageDao().insert(table);
                        }
                    }, throwable -> NELog.e(new Object[]{throwable}));
        }

        /**
         * Works like obtainResource for the RESOURCE map, but attaches no image; a miss returns a
         * pooled blank ImageResource.
         */
        @NonNull
        private ImageResource getCachedImage(String id) {
            Map imageMap = resourceMaps.get(Type.RESOURCE);
            ImageResource def = ObjectPoolUtil.obtain(ImageResource.class, new ImageResource());
            ImageResource ret = null;
            if (imageMap != null) {
                ret = ToolUtil.cast(imageMap.get(id), ImageResource.class, def);
            }
            if (ret == null || ret == def) {
                ret = def;
            } else {
                ObjectPoolUtil.release(def);
            }
            return ret;
        }

        @NonNull
        public AutoChessRankResource getAutoChessRank(int id) {
            return (AutoChessRankResource) obtainResource(Type.AUTO_CHESS_RANK, id, ObjectPoolUtil.obtain(AutoChessRankResource.class, new AutoChessRankResource()));
        }

        @NonNull
        public AutoChessFetterResource getAutoChessFetter(int id) {
            return (AutoChessFetterResource) obtainResource(Type.AUTO_CHESS_FETTER, id, ObjectPoolUtil.obtain(AutoChessFetterResource.class, new AutoChessFetterResource()));
        }

        @NonNull
        public AutoChessSkillResource getAutoChessSkill(int id) {
            return (AutoChessSkillResource) obtainResource(Type.AUTO_CHESS_SKILL, id, ObjectPoolUtil.obtain(AutoChessSkillResource.class, new AutoChessSkillResource()));
        }

        @NonNull
        public AttrsResource getAttrs(int id) {
            return (AttrsResource) obtainResource(Type.ATTRS, id, ObjectPoolUtil.obtain(AttrsResource.class, new AttrsResource()));
        }
    }

    /**
     * Creates and registers an empty HashMap the first time a type is asked for, so processData
     * always has a map to fill.
     */
    public Map<String, Object> getResourceMap(Type type) {
        Map map = this.RESOURCE.resourceMaps.get(type);
        if (map == null) {
            map = new HashMap<>();
            this.RESOURCE.resourceMaps.put(type, map);
        }
        return map;
    }

    public ResourceCache getResource() {
        if (RESOURCE == null) {
            RESOURCE = new ResourceCache();
        }
        return RESOURCE;
    }

    /**
     * Lists each type present in the cache with its entry count; the order follows the concurrent
     * map's iteration.
     */
    public List<Pair<Type, Integer>> getTypes() {
        List<Pair<Type, Integer>> list = new ArrayList<>();
        for (Map.Entry<Type, Map> entry : getResource().getResourceMaps().entrySet()) {
            list.add(Pair.create(entry.getKey(), entry.getValue() == null ? 0 : entry.getValue().size()));
        }
        return list;
    }

    /**
     * Receives fetch results on the main thread and observes an owner's lifecycle when fetchProto
     * is given one. Subclasses implement onSuccess, onProgress and onFinish; onError is optional.
     * Progress stage 16 comes from the download and stage 17 from parsing.
     */
    public abstract static class OnFetchResourceCallback implements LifecycleObserver {

        public abstract void onSuccess();

        public abstract void onProgress(int progress, int stage);

        public abstract void onFinish();

        public void onError(Throwable throwable) {
        }

        /**
         * Set on ON_DESTROY; after that, success, progress and finish are no longer posted.
         */
        private volatile boolean destroyed;

        /**
         * The Void overloads call the plain methods, so the wrappers posted by postCallback can
         * reach them.
         */
        public void onSuccess(Void databaseSource) {
            onSuccess();
        }

        final synchronized void deliverSuccess() {
            if (destroyed) {
                return;
            }
            postCallback(new SuccessCallback(this));
        }

        public void onFinish(Void databaseSource) {
            onFinish();
        }

        /**
         * Clears the fetching flag before the destroyed check, so a finished fetch frees the
         * manager even when no one listens.
         */
        final synchronized void deliverFinish() {
            GameResourceManager.INSTANCE.isFetchingProto = false;
            if (destroyed) {
                return;
            }
            postCallback(new CompleteCallback(this));
        }

        /**
         * Clears the fetching flag as well, so a new fetch may start after the owner is destroyed,
         * even if the old download is still running.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        final void onDestroy() {
            GameResourceManager.INSTANCE.isFetchingProto = false;
            destroyed = true;
        }

        public void onProgress(int progress, int stage, Void databaseSource) {
            onProgress(progress, stage);
        }

        public void onErrorResult(Throwable throwable, Void databaseSource) {
            OnFetchResourceCallback.this.onError(throwable);
        }

        /**
         * Not synchronized and with no destroyed check, so errors are posted after ON_DESTROY as
         * well.
         */
        final void deliverError(Throwable throwable) {
            postCallback(new ErrorResultCallback(this, throwable));
        }

        final synchronized void deliverProgress(int progress, int stage) {
            if (destroyed) {
                return;
            }
            NELog.i(TAG, progress, stage);
            postCallback(new ProgressCallback(this, progress, stage));
        }

        /**
         * Runs the wrapper at once on the main thread, and otherwise hands it to the main thread
         * through a ChainedCallback.
         */
        private void postCallback(ResultCallback2<Void> callback) {
            if (callback == null) {
                return;
            }

            if (ToolUtil.isMainThread()) {
                callback.onCall(null);
            } else {
                RxUtils.runOnMainThread(new ChainedCallback(callback));
            }
        }

        /**
         * The static dispatch helpers allow a null callback, so manager code can report without
         * checking.
         */
        static void dispatchSuccess(@Nullable OnFetchResourceCallback callback) {
            if (callback == null) {
                return;
            }
            callback.deliverSuccess();
        }

        static void dispatchFinish(@Nullable OnFetchResourceCallback callback) {
            if (callback == null) {
                return;
            }
            callback.deliverFinish();
        }

        static void dispatchProgress(@Nullable OnFetchResourceCallback callback, int progress, int stage) {
            if (callback == null) {
                return;
            }
            callback.deliverProgress(progress, stage);
        }

        static void dispatchError(@Nullable OnFetchResourceCallback callback, Throwable e) {
            if (callback == null) {
                return;
            }
            callback.deliverError(e);
        }
    }
}
