/*
 * Converts a friend-circle post between three forms: a raw map keyed by server field names
 * (fromMap and toMap), a BaseCircleInfo subclass picked by the type code (toCircle and
 * toCircleButNotNull), and back again (fromCircle). fromMap and the field-copy path of fromCircle
 * take an instance from ObjectPoolUtil and call clear before filling it. toCircle sends type 1 or
 * 2 to a photo builder, 4 to an equipment builder and 5 to a talent builder, then fillCircleDetail
 * copies the shared fields and stores a Gson string of this object on the result. fromCircle reads
 * that string back first when tryOriginal is set, so a round trip can keep fields such as videoMap
 * that the circle subclasses have no place for.
 */
package com.netease.gameforums.lib.im.entity.response.circle;

import util.MapDataUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ObjectId;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo.TransmitInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.common.model.game.resource.TalentResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendCircleDetailInfo {
    /**
     * Raw bytes of the "_id" entry; toMap wraps them in an ObjectId and leaves "_id" out when that
     * constructor throws.
     */
    public byte[] id;
    public String guid;
    //发条状态人
    public Sender senderUser;
    //转发信息
    public List<TransmitInfo> shareInfos;

    /**
     * 视频信息
     */
    public Map videoMap;
    //图包
    public List picList;
    /**
     * 装备信息
     */
    public Map equipMap;

    /** 对局信息 */
    public Map winInfoMap;

    /**
     * 天赋信息
     */
    public Map talentMap;

    /**
     * 转发数量
     */
    public int shareCount;
    /**
     * 评论数量
     */
    public int commentCount;
    /**
     * 点赞数量
     */
    public int likeCount;
    /**
     * 推荐数量
     */
    public double recommandCount;
    /**
     * 热度
     */
    public double hotLevel;
    /**
     * 动态内容
     */
    public String content;
    /** 动态类型*/
    public int type;
    /**时间*/
    public long time;
    /**
     * Read from "is_check_time" and written back unchanged by toMap.
     */
    public int shareCheckTime;
    /**是否为官方主体*/
    public boolean isOffical;
    /**标记当前是否是热门动态*/
    public boolean isHot;
    /** 动态所在话题 */
    public String topic;
    public String userGuid;

    /**
     * Runs after a type-specific builder has made info, and copies the fields every circle type
     * shares; likeCount goes to startCount, and topics is left as the builder made it when topic
     * is empty.
     */
    private void fillCircleDetail(BaseCircleInfo info) {
        info.circleGuid = this.guid;
        info.role = (null == senderUser) ? null : senderUser.toRoleTable();
        info.content = this.content;
        info.showContent = getShowContent();
        // time holds whatever the map or the caller set. fromMap reads it from the map and myPublish
        // sets epoch milliseconds, so the conversion depends on TimeUtil's handling of both.
        info.time = TimeUtil.toMilliseconds(this.time);
        info.shareCount = this.shareCount;
        info.startCount = this.likeCount;
        info.commentCount = this.commentCount;
        info.transmitInfos = this.shareInfos;
        if (StringUtil.noEmpty(topic)) {
            info.topics = new ArrayList<>();
            info.topics.add(topic);
        }

        // This snapshot of the detail object is what fromCircle(info, true) parses back, so a
        // circle converted back gets the full detail rather than a field-by-field rebuild.
        info.originalDetailInfo = GsonUtil.INSTANCE.toString(this);
    }

    /**
     * Uses the stored snapshot when the circle has one, otherwise rebuilds from the circle's
     * fields.
     */
    public static FriendCircleDetailInfo fromCircle(BaseCircleInfo info) {
        return fromCircle(info, true);
    }

    public static FriendCircleDetailInfo fromMap(Map map) {
        // A pooled instance may still hold an earlier post, so clear runs before any field is set.
        final FriendCircleDetailInfo info = ObjectPoolUtil.obtain(FriendCircleDetailInfo.class, new FriendCircleDetailInfo());
        info.clear();

        info.id = MapDataUtil.getBytes(map, "_id");
        info.guid = MapDataUtil.getString(map, "guid");
        // Sender.fromMap returns a new Sender even for an empty map, so senderUser is set after
        // this call.
        info.senderUser = Sender.fromMap(MapDataUtil.getMap(map, "Sender"));
        List shareArray = MapDataUtil.getList(map, "zhuanfa_from");
        // shareInfos stays null when the list is empty, and entries that are not maps are skipped.
        if (!ToolUtil.isEmpty(shareArray)) {
            info.shareInfos = new ArrayList<>();
            for (Object shareObj : shareArray) {
                if (shareObj instanceof Map) {
                    TransmitInfo shareInfo = TransmitInfo.fromMap((Map) shareObj);
                    info.shareInfos.add(shareInfo);
                }
            }
        }
        info.videoMap = MapDataUtil.getMap(map, "video");
        info.picList = MapDataUtil.getList(map, "pic");
        info.equipMap = MapDataUtil.getMap(map, "equip");
        info.winInfoMap = MapDataUtil.getMap(map, "win_info");
        info.talentMap = MapDataUtil.getMap(map, "talent");
        info.shareCount = MapDataUtil.getInt(map,"zhuanfa_num");
        info.commentCount = MapDataUtil.getInt(map, "comment_num");
        info.likeCount = MapDataUtil.getInt(map, "dianzan_num");
        info.recommandCount = MapDataUtil.getDouble(map, "random_num");
        info.hotLevel = MapDataUtil.getDouble(map, "heat_num");
        info.content = MapDataUtil.getString(map, "content");
        info.type = MapDataUtil.getInt(map, "weibo_type");
        // Read with getLong, so a time value above the int range comes through whole. toMap
        // writes it back as a long.
        info.time = MapDataUtil.getLong(map,"weibo_time");
        info.shareCheckTime = MapDataUtil.getInt(map, "is_check_time");
        info.isOffical = MapDataUtil.getBoolean(map, "is_guanfang");
        info.isHot = MapDataUtil.getBoolean(map, "is_fresh");
        info.topic = MapDataUtil.getString(map, "topic");

        return info;
    }

    /**
     * 构建一个发送者为本地用户的动态信息
     */
    public static FriendCircleDetailInfo myPublish(BaseCircleInfo info) {

        // Goes through fromCircle, so a snapshot on info is used when present; the time and sender
        // are then replaced with the current epoch milliseconds and the current role.
        final FriendCircleDetailInfo detailInfo = fromCircle(info);
        detailInfo.time = System.currentTimeMillis();
        detailInfo.senderUser = Sender.mySender();

        return detailInfo;
    }

    @Nullable
    private CircleEquipInfo toEquip() {
        // Without an "equip" map there is no equipment post to build, so the caller gets null.
        if (equipMap == null) {
            return null;
        }

        final CircleEquipInfo info = new CircleEquipInfo();
        Map equipInfoMap = MapDataUtil.getMap(equipMap, "equip_info");
        info.schemeName = MapDataUtil.getString(equipInfoMap, "name");
        info.schemeFeature = MapDataUtil.getString(equipInfoMap, "tips");

        List values = MapDataUtil.getList(equipInfoMap, "value");
        if(!ToolUtil.isEmpty(values)){
            info.equipInfoList = new ArrayList<>();
            for(Object o:values){
                // Only Integer entries are looked up as equipment ids; fromCircle writes ids as
                // Integer, so its output passes this check.
                if(o instanceof Integer){
                    EquipResource res = GameResourceManager.INSTANCE.getResource().getEquip(((Integer) o).intValue());
                    info.equipInfoList.add(res);
                }
            }

        }
        info.heroId = MapDataUtil.getInt(equipMap, "hero_id");
        // A hero id of 0 means no hero, so the name lookup is skipped.
        if(info.heroId != 0){
            info.heroName = GameResourceManager.INSTANCE.getResource().getHero(info.heroId).heroName;
        }


        // The win rate and count come from winInfoMap, the separate "win_info" entry, not from
        // equipMap; fromCircle does not rebuild winInfoMap.
        info.winRate = MapDataUtil.getFloat(winInfoMap, "win_rate");
        info.winCount = MapDataUtil.getInt(winInfoMap, "win_num");
        return info;
    }

    @NonNull
    private CirclePhotoInfo toPhoto() {
        // Never returns null; mPhotos stays null when picList is empty, and entries that are not
        // maps are skipped.
        final CirclePhotoInfo info = new CirclePhotoInfo();
        if (!ToolUtil.isEmpty(picList)) {
            info.mPhotos = new ArrayList<>(picList.size());
            for (Object pic : picList) {
                if (pic instanceof Map) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    // fromCircle stores each photo's uploadUrl under "key", so after that round
                    // trip photoUrl holds the upload URL; a non-String value here throws
                    // ClassCastException.
                    photoInfo.photoUrl = (String) ((Map) pic).get("key");
                    info.mPhotos.add(photoInfo);
                }
            }
        }
        return info;
    }

    @Nullable
    private CircleTalentInfo toTalent() {
        // Returns null both when "talent" is missing and when it has no "talent_info" map.
        if (talentMap == null) {
            return null;
        }
        final CircleTalentInfo info = new CircleTalentInfo();
         Map talentInfoMap = MapDataUtil.getMap(talentMap, "talent_info");
         if(talentInfoMap == null){
             return null;
         }
        List values = MapDataUtil.getList(talentInfoMap, "talents");
        info.title = MapDataUtil.getString(talentInfoMap, "name");
         if(!ToolUtil.isEmpty(values)){
            info.talents = new ArrayList<>();
            for(Object o:values){
                // As in toEquip, only Integer entries are looked up, here as talent ids.
                if(o instanceof Integer){
                    TalentResource res = GameResourceManager.INSTANCE.getResource().getTalent(((Integer) o).intValue());
                    info.talents.add(res);
                }
            }

        }

        return info;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Called by fromMap and fromCircle on every pooled instance before it is filled.
        this.id = null;
        this.guid = null;
        this.senderUser = null;//发条状态人
        this.shareInfos = null;//转发信息
        this.videoMap = null;
        this.picList = null;//图包
        this.equipMap = null;
        this.talentMap = null;
        this.shareCount = 0;//转发数量
        this.commentCount = 0;//评论数量
        this.likeCount = 0;//点赞数量
        this.recommandCount = 0;//推荐数量
        this.hotLevel = 0;//热度
        this.content = null;//动态内容
        this.type = 0;//动态类型
        this.shareCheckTime = 0;
        this.isOffical = false;//是否为官方主体
        this.isHot = false;//标记当前是否是热门动态
        this.topic = null;//话题
        this.userGuid = null;
        this.winInfoMap = null;
    }

    /**
     * Appends each forwarded post after the content; for example content "hi" with one share from
     * nick "A" saying "yo" gives "hi//A：yo".
     */
    public String getShowContent() {
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        if(!ToolUtil.isEmpty(shareInfos)){
            for(TransmitInfo info : shareInfos){
                builder.append("//").append(info.originalCircleUserNick).append("：").append(info.content);
            }
        }
        return builder.toString();
    }
    @Nullable
    public BaseCircleInfo toCircle() {
        BaseCircleInfo info = null;
        // Any type other than 1, 2, 4 or 5 falls through with info null, and a builder returning
        // null also gives null, in which case fillCircleDetail is not run.
        switch (type) {
            case 1:
            case 2
                    : {
                info = toPhoto();
                break;
            }
            case 4: {
                info = toEquip();
                break;
            }
            case 5: {
                info = toTalent();
                break;
            }
        }

        if (info != null) {
            fillCircleDetail(info);
        }
        return info;
    }

    @NonNull
    public BaseCircleInfo toCircleButNotNull() {
        BaseCircleInfo info = null;
        // Same dispatch as toCircle, but a null builder result is replaced by an empty instance of
        // that subclass and an unknown type becomes an empty CirclePhotoInfo.
        switch (type) {
            case 1:
            case 2
                    : {
                info = toPhoto();
                if(info == null){
                    info = new CirclePhotoInfo();
                }
                break;
            }
            case 4: {

                info = toEquip();
                if(info == null){
                    info = new CircleEquipInfo();
                }
                break;
            }
            case 5: {
                info = toTalent();
                if(info == null){
                    info = new CircleTalentInfo();
                }
                break;
            }
            default: {
                info = new CirclePhotoInfo();
                break;
            }
        }

        if (info != null) {
            fillCircleDetail(info);
        }
        return info;
    }

    public static FriendCircleDetailInfo fromCircle(BaseCircleInfo info, boolean tryOriginal) {
        // A null circle still yields a cleared pooled instance rather than null.
        if (info == null) {
            final FriendCircleDetailInfo detailInfo = ObjectPoolUtil.obtain(FriendCircleDetailInfo.class, new FriendCircleDetailInfo());
            detailInfo.clear();
            return detailInfo;
        }
        // The snapshot is used only when tryOriginal is true and the string is non-empty; if Gson
        // gives null the code falls through to the field copy below.
        if (StringUtil.noEmpty(info.originalDetailInfo) && tryOriginal) {
            final FriendCircleDetailInfo detailInfo = GsonUtil.INSTANCE.toObject(info.originalDetailInfo, FriendCircleDetailInfo.class);
            if (detailInfo != null) {
                return detailInfo;
            }
        }

        final FriendCircleDetailInfo circleDetailInfo = ObjectPoolUtil.obtain(FriendCircleDetailInfo.class, new FriendCircleDetailInfo());
        circleDetailInfo.clear();

        circleDetailInfo.guid = info.circleGuid;

        circleDetailInfo.shareCount = info.shareCount;
        circleDetailInfo.commentCount = info.commentCount;
        circleDetailInfo.likeCount = info.startCount;
        // Only the first topic is kept, or "" when the list is empty or missing.
        circleDetailInfo.topic = ToolUtil.safeGet(info.topics, 0, "");
        // Starts from the circle's item type; a photo circle then overrides it with 2 when it has
        // photos and 1 when it has none.
        circleDetailInfo.type = info.getItemType();
        circleDetailInfo.time = info.time;
        circleDetailInfo.senderUser = Sender.fromRole(info.role);
        circleDetailInfo.content = info.content;
        circleDetailInfo.shareInfos = info.transmitInfos;
        if (info instanceof CirclePhotoInfo) {
            final CirclePhotoInfo photoInfo = (CirclePhotoInfo) info;
            // Each photo becomes a map with its uploadUrl under "key", the same shape toPhoto
            // reads.
            circleDetailInfo.picList = new ArrayList();
            if (!ToolUtil.isEmpty(photoInfo.mPhotos)) {
                for (PhotoInfo item : photoInfo.mPhotos) {
                    Map map = new HashMap();
                    map.put("key",item.uploadUrl);
                    circleDetailInfo.picList.add(map);
                }
                circleDetailInfo.type = 2;
            } else {
                circleDetailInfo.type = 1;
            }
        }

        if (info instanceof CircleEquipInfo) {
            final CircleEquipInfo equipInfo = (CircleEquipInfo) info;
            // Rebuilds the "equip" map shape that toEquip reads: a name, tips and an id list under
            // "equip_info", and "hero_id"; the hero name is not stored because toEquip looks it up
            // again from the id.
            circleDetailInfo.equipMap = new HashMap<>();

            Map equipInfoMap = new HashMap<>();
            equipInfoMap.put("name", equipInfo.schemeName);
            equipInfoMap.put("tips", equipInfo.schemeFeature);
            List equipList = new ArrayList<>();
            equipInfoMap.put("value",equipList);
            if(!ToolUtil.isEmpty(equipInfo.equipInfoList)){
                for(EquipResource res:equipInfo.equipInfoList){
                    equipList.add(Integer.valueOf(res.id));
                }
            }
            circleDetailInfo.equipMap.put("equip_info",equipInfoMap);
            circleDetailInfo.equipMap.put("hero_id",equipInfo.heroId);

        }
        if (info instanceof CircleTalentInfo) {
            final CircleTalentInfo talentInfo = (CircleTalentInfo) info;
            // Rebuilds the "talent_info" shape toTalent reads, with talent ids as Integer and a
            // non-null title under "name".
            circleDetailInfo.talentMap = new HashMap();
            Map talentInfoMap = new HashMap<>();
            List talentList = new ArrayList<>();
            talentInfoMap.put("talents",talentList);
            if(!ToolUtil.isEmpty(talentInfo.talents)){
                for(TalentResource res:talentInfo.talents){
                    talentList.add(Integer.valueOf(res.id));
                }
            }
            talentInfoMap.put("name", MapDataUtil.nonNullString(talentInfo.title));
            circleDetailInfo.talentMap.put("talent_info",talentInfoMap);

        }

        return circleDetailInfo;
    }

    /**
     * Writes every key that fromMap reads, using empty maps, empty lists and non-null strings in
     * place of nulls, so a reader of the result finds each entry present.
     */
    public Map toMap() {
        Map roleMapData = new HashMap();
        try {
            roleMapData.put("_id",new ObjectId(this.id));
        } catch (Exception e) {
            // 无效的id时不写入_id
        }
        roleMapData.put("guid",MapDataUtil.nonNullString(this.guid));
        Map role = new HashMap();
        if(this.senderUser != null){
            this.senderUser.setInToMap(role);
        }
        roleMapData.put("Sender",role);

        List shareInfoList = new ArrayList();
        if(!ToolUtil.isEmpty(this.shareInfos)){
            for (TransmitInfo shareInfo: this.shareInfos) {
                // Each forward is written through its own toMap, in list order.
                shareInfoList.add(shareInfo.toMap());
            }
        }
        roleMapData.put("zhuanfa_from",shareInfoList);
        roleMapData.put("video", MapDataUtil.orEmptyMap(this.videoMap));
        roleMapData.put("pic", MapDataUtil.orEmptyList(this.picList));
        roleMapData.put("equip",MapDataUtil.orEmptyMap(this.equipMap));
        roleMapData.put("win_info",MapDataUtil.orEmptyMap(this.winInfoMap));
        roleMapData.put("talent",MapDataUtil.orEmptyMap(this.talentMap));
        roleMapData.put("zhuanfa_num",this.shareCount);
        roleMapData.put("comment_num",this.commentCount);
        roleMapData.put("dianzan_num",this.likeCount);
        roleMapData.put("random_num",this.recommandCount);
        roleMapData.put("heat_num",this.hotLevel);
        roleMapData.put("content",MapDataUtil.nonNullString(this.content));
        roleMapData.put("weibo_type",this.type);
        roleMapData.put("weibo_time",this.time);
        roleMapData.put("is_check_time",this.shareCheckTime);
        roleMapData.put("is_guanfang",this.isOffical);
        roleMapData.put("is_fresh", this.isHot);
        roleMapData.put("topic", MapDataUtil.nonNullString(this.topic));
        return roleMapData;
    }
}
