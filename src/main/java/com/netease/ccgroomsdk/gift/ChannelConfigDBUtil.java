/*
 * Keeps gift configuration in a local greenDAO table and reads it back as GiftModel objects.
 * storeGiftConfigs and deleteAllGiftConfigs write the table through toGiftConfigInfo.
 * getGameGiftList, getGiftById and getGiftByGameGiftId read it through toGiftModel.
 * getGameGiftList also filters gifts by top channel, sub channel and game type. Each public method
 * gets the DAO from DatabaseManager and does nothing when it is null. Each one logs and swallows
 * any exception, so callers see an unchanged table or a null or partial result instead of an
 * error.
 */
package com.netease.ccgroomsdk.gift;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

import app.db.schema.DatabaseManager;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import greendao.common.GiftConfigInfo;
import greendao.common.GiftConfigInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigDBUtil {
    /**
     * Inserts one row per map value in a single transaction. Existing rows are not removed first,
     * so a full refresh needs deleteAllGiftConfigs before this call.
     */
    public static void storeGiftConfigs(Map<String, GiftModel> map) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getGiftConfigInfoDao();
            if (dao != null) {
                // If the map is null, the exception thrown in the conversion lands in the catch
                // below and nothing is inserted.
                dao.insertInTx(toGiftConfigInfoList(map));
            }
        } catch (Exception e) {
            Log.warn("ChannelConfigDBUtil", "storeGiftConfig exception!", true);
        }
    }

    /**
     * Only the map values are used; the keys are ignored. The list follows the map's iteration
     * order.
     */
    private static List<GiftConfigInfo> toGiftConfigInfoList(Map<String, GiftModel> map) {
        List<GiftConfigInfo> giftConfigInfoList = new ArrayList<>();
        for (GiftModel giftModel : map.values()) {
            giftConfigInfoList.add(toGiftConfigInfo(giftModel));
        }
        return giftConfigInfoList;
    }

    /**
     * Clears every stored gift row; any error is logged and swallowed.
     */
    public static void deleteAllGiftConfigs() {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getGiftConfigInfoDao();
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception e) {
            Log.warn("ChannelConfigDBUtil", "deleteGiftData exception!", true);
        }
    }

    /**
     * Copies every stored field from the model, the channel disallow lists included, so that
     * getGameGiftList can apply them after a round trip through the table.
     */
    private static GiftConfigInfo toGiftConfigInfo(GiftModel giftModel) {
        GiftConfigInfo giftConfigInfo = new GiftConfigInfo();
        giftConfigInfo.setGiftName(giftModel.name);
        giftConfigInfo.setGiftPrice(giftModel.price);
        giftConfigInfo.setPicUrl(giftModel.picUrl);
        giftConfigInfo.setGifUrl(giftModel.gifUrl);
        giftConfigInfo.setGiftId(giftModel.saleId);
        giftConfigInfo.setGameGiftId(giftModel.gameGiftId);
        giftConfigInfo.setType(giftModel.type);
        giftConfigInfo.setPaidOnly(giftModel.paidOnly);
        giftConfigInfo.setMax(giftModel.max);
        giftConfigInfo.setGiftCategory(giftModel.giftCategory);
        giftConfigInfo.setTimeLimit(giftModel.timeLimit);
        giftConfigInfo.setOnlyOne(giftModel.onlyOne);
        giftConfigInfo.setIsShow(giftModel.isShow);
        giftConfigInfo.setTag(giftModel.tag);
        giftConfigInfo.setMWeight(giftModel.mweight);
        giftConfigInfo.setMall(giftModel.mall);
        giftConfigInfo.setMallGiftType(giftModel.mallGiftType);
        giftConfigInfo.setPriceUnit(giftModel.priceUnit);
        giftConfigInfo.setBigEffectNum(giftModel.bigEffectNum);
        giftConfigInfo.setTips(giftModel.tips);
        giftConfigInfo.setOptions(giftModel.options);
        giftConfigInfo.setOptionsDesc(giftModel.optionsDesc);
        giftConfigInfo.setTopCidAllow(giftModel.topcidAllow);
        giftConfigInfo.setSubCidAllow(giftModel.subcidAllow);
        giftConfigInfo.setTopCidDisallow(giftModel.topcidDisallow);
        giftConfigInfo.setSubCidDisallow(giftModel.subcidDisallow);
        giftConfigInfo.setGameTypesAllow(giftModel.gameTypesAllow);
        giftConfigInfo.setGiftDisableGameType(giftModel.giftDisableGameType);
        giftConfigInfo.setMEffect(giftModel.mEffect);
        giftConfigInfo.setSvgaEffect(giftModel.svgaEffect);
        return giftConfigInfo;
    }

    /**
     * Returns null when the DAO is missing or no rows match the query. Otherwise it returns a
     * list, possibly empty, of gifts that pass the sellable, channel and game-type checks, in
     * query order. If an exception is thrown after the list is created, the gifts added so far are
     * returned.
     */
    public static List<GiftModel> getGameGiftList(int topCid, int subCid, int gameType) {
        List<GiftModel> giftList = null;
        try {
            AbstractDao dao = DatabaseManager.getInstance().getGiftConfigInfoDao();
            if (dao == null) {
                return null;
            }
            // Mall gifts: type 0, mall 1, mall gift type 3
            WhereCondition mallGiftCondition = dao.queryBuilder()
                    .and(GiftConfigInfoDao.Properties.Type.eq(0), GiftConfigInfoDao.Properties.Mall.eq(1),
                    GiftConfigInfoDao.Properties.MallGiftType.eq(3));
            // Matches rows whose type is 1 or 3, or rows that satisfy the mall-gift condition.
            // isSellableGift repeats these type checks on each row and adds the isShow test, which
            // the query leaves out.
            QueryBuilder builder = dao.queryBuilder();
            builder.whereOr(GiftConfigInfoDao.Properties.Type.eq(Integer.valueOf(1)),
                    GiftConfigInfoDao.Properties.Type.eq(Integer.valueOf(3)),
                    new WhereCondition[]{mallGiftCondition});
            // Lower mweight comes first, and giftId breaks ties. The loop below keeps this order.
            builder.orderAsc(GiftConfigInfoDao.Properties.MWeight, GiftConfigInfoDao.Properties.GiftId);
            List<GiftConfigInfo> results = builder.build().list();
            if (results == null || results.size() <= 0) {
                return null;
            }
            int size = results.size();
            giftList = new ArrayList<>();
            List<Integer> gameTypeGiftIds = new ArrayList<>();
            // The setting is a JSON object whose keys are game types as strings, such as "3", and
            // whose values are arrays of sale ids. A non-empty array for the current game type
            // replaces each gift's own gameTypesAllow check in isAllowedForGameType.
            String giftGameTypeConfig = AppSettings.getGiftGameTypeConfig();
            if (StringUtils.isNotEmpty(giftGameTypeConfig)) {
                try {
                    JSONArray giftIdArray = new JSONObject(giftGameTypeConfig).optJSONArray(String.valueOf(gameType));
                    if (giftIdArray != null) {
                        int length = giftIdArray.length();
                        for (int index = 0; index < length; index++) {
                            // optInt turns a non-numeric entry into 0 rather than failing the
                            // parse.
                            gameTypeGiftIds.add(Integer.valueOf(giftIdArray.optInt(index)));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed setting leaves gameTypeGiftIds empty, so each gift falls back to
                    // its own gameTypesAllow field.
                    Log.error("ChannelConfigDBUtil", "getGameGiftConfig parse gameType gifts error : " + e, true);
                }
            }
            for (int index = 0; index < size; index++) {
                GiftModel giftModel = toGiftModel(results.get(index));
                boolean isSellableGift = isSellableGift(giftModel);
                boolean isAllowedForGameType = isAllowedForGameType(giftModel, gameType, gameTypeGiftIds);
                if (isSellableGift) {
                    // An empty top-channel allow list inherits the game-type result. A non-empty
                    // list also requires topCid to be in it. Example: with allowed tops parsed as
                    // {5, 6} and topCid 7, the gift is dropped even if the game type allows it.
                    boolean topCidAllowed = StringUtils.isEmptyOrNull(giftModel.topcidAllow) ? isAllowedForGameType
                            : containsId(topCid, giftModel.getAllowTopcids()) && isAllowedForGameType;
                    if (!StringUtils.isEmptyOrNull(giftModel.subcidAllow)) {
                        // A non-empty sub-channel allow list narrows the game-type flag in place.
                        // The final test below reads that flag, so a subCid outside the list
                        // excludes the gift.
                        isAllowedForGameType = containsId(subCid, giftModel.getAllowSubcids()) && isAllowedForGameType;
                    }
                    // Disallow lists apply only when present and override any allow match. For
                    // example, a gift allowed for topCid 5 is still dropped when subCid 7 is in
                    // its sub-channel disallow list.
                    boolean topCidDisallowed = !StringUtils.isEmptyOrNull(giftModel.topcidDisallow)
                            && containsId(topCid, giftModel.getDisallowTopcids());
                    boolean subCidDisallowed = !StringUtils.isEmptyOrNull(giftModel.subcidDisallow)
                            && containsId(subCid, giftModel.getDisallowSubcids());
                    if (topCidAllowed && isAllowedForGameType && !topCidDisallowed && !subCidDisallowed) {
                        giftList.add(giftModel);
                    }
                }
            }
        } catch (Exception e) {
            Log.warn("TAG_GIFT", "getGameGiftConfig exception!", e, true);
        }
        return giftList;
    }

    /**
     * A type 1 or type 3 gift is sellable only when isShow is 1 or 3. A type 0 gift is sellable
     * only as a mall gift with mall 1 and mallGiftType 3. Any other combination is rejected.
     */
    private static boolean isSellableGift(GiftModel giftModel) {
        if ((giftModel.type == 1 || giftModel.type == 3) && (giftModel.isShow == 1 || giftModel.isShow == 3)) {
            return true;
        }
        if (giftModel.type != 0 || giftModel.mall != 1 || giftModel.mallGiftType != 3) {
            return false;
        }
        return true;
    }

    private static boolean isAllowedForGameType(GiftModel giftModel, int gameType, List<Integer> gameTypeGiftIds) {
        boolean allowed = false;
        if (giftModel == null) {
            return false;
        }
        // A non-empty per-game-type id list decides on its own, by sale id. The gift's
        // gameTypesAllow is then not consulted.
        if (gameTypeGiftIds != null && gameTypeGiftIds.size() > 0) {
            return gameTypeGiftIds.contains(giftModel.saleId);
        }
        // An empty gameTypesAllow allows every game type. Otherwise the given gameType must appear
        // among the parsed allowed types.
        if (StringUtils.isEmptyOrNull(giftModel.gameTypesAllow) || (StringUtils.isNotEmpty(giftModel.gameTypesAllow) && containsId(gameType, giftModel.getAllowGameTypes()))) {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Linear scan; a null array counts as no match.
     */
    private static boolean containsId(int id, int[] ids) {
        if (ids != null) {
            for (int value : ids) {
                if (id == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks the gift up by its stored GiftId column, which toGiftConfigInfo fills from saleId.
     * Returns null when nothing matches or the lookup throws.
     */
    public static GiftModel getGiftById(int giftId) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getGiftConfigInfoDao();
            if (dao != null) {
                QueryBuilder builder = dao.queryBuilder();
                builder.where(GiftConfigInfoDao.Properties.GiftId.eq(Integer.valueOf(giftId)));
                List<GiftConfigInfo> results = builder.build().list();
                if (results != null && results.size() > 0) {
                    // When the same id was inserted more than once, the last row in the result
                    // list wins.
                    return toGiftModel(results.get(results.size() - 1));
                }
            }
        } catch (Exception e) {
            Log.warn("ChannelConfigDBUtil", "getGiftData exception!" + giftId, true);
        }
        return null;
    }

    /**
     * Same lookup as getGiftById, keyed on the game gift id string; the last matching row wins and
     * null is returned on no match or error.
     */
    public static GiftModel getGiftByGameGiftId(String gameGiftId) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getGiftConfigInfoDao();
            if (dao != null) {
                QueryBuilder builder = dao.queryBuilder();
                builder.where(GiftConfigInfoDao.Properties.GameGiftId.eq(gameGiftId));
                List<GiftConfigInfo> results = builder.build().list();
                if (results != null && results.size() > 0) {
                    return toGiftModel(results.get(results.size() - 1));
                }
            }
        } catch (Exception e) {
            Log.warn("ChannelConfigDBUtil", "getGameGiftDataById exception!" + gameGiftId, true);
        }
        return null;
    }

    /**
     * String and effect fields are copied as stored. Numeric columns are boxed and may be null, so
     * each one is copied only when present; otherwise the GiftModel field keeps its default.
     */
    private static GiftModel toGiftModel(GiftConfigInfo giftConfigInfo) {
        GiftModel giftModel = new GiftModel();
        giftModel.name = giftConfigInfo.getGiftName();
        giftModel.picUrl = giftConfigInfo.getPicUrl();
        giftModel.gifUrl = giftConfigInfo.getGifUrl();
        giftModel.saleId = giftConfigInfo.getGiftId();
        giftModel.gameGiftId = giftConfigInfo.getGameGiftId();
        giftModel.tips = giftConfigInfo.getTips();
        giftModel.options = giftConfigInfo.getOptions();
        giftModel.optionsDesc = giftConfigInfo.getOptionsDesc();
        giftModel.topcidAllow = giftConfigInfo.getTopCidAllow();
        giftModel.subcidAllow = giftConfigInfo.getSubCidAllow();
        giftModel.topcidDisallow = giftConfigInfo.getTopCidDisallow();
        giftModel.subcidDisallow = giftConfigInfo.getSubCidDisallow();
        giftModel.gameTypesAllow = giftConfigInfo.getGameTypesAllow();
        giftModel.giftDisableGameType = giftConfigInfo.getGiftDisableGameType();
        giftModel.mEffect = giftConfigInfo.getMEffect();
        giftModel.svgaEffect = giftConfigInfo.getSvgaEffect();
        if (giftConfigInfo.getGiftPrice() != null) {
            giftModel.price = giftConfigInfo.getGiftPrice();
        }
        if (giftConfigInfo.getType() != null) {
            giftModel.type = giftConfigInfo.getType();
        }
        if (giftConfigInfo.getPaidOnly() != null) {
            giftModel.paidOnly = giftConfigInfo.getPaidOnly();
        }
        if (giftConfigInfo.getMax() != null) {
            giftModel.max = giftConfigInfo.getMax();
        }
        if (giftConfigInfo.getGiftCategory() != null) {
            giftModel.giftCategory = giftConfigInfo.getGiftCategory();
        }
        if (giftConfigInfo.getTimeLimit() != null) {
            giftModel.timeLimit = giftConfigInfo.getTimeLimit();
        }
        if (giftConfigInfo.getOnlyOne() != null) {
            giftModel.onlyOne = giftConfigInfo.getOnlyOne();
        }
        if (giftConfigInfo.getIsShow() != null) {
            giftModel.isShow = giftConfigInfo.getIsShow();
        }
        if (giftConfigInfo.getTag() != null) {
            giftModel.tag = giftConfigInfo.getTag();
        }
        if (giftConfigInfo.getMWeight() != null) {
            giftModel.mweight = giftConfigInfo.getMWeight();
        }
        if (giftConfigInfo.getMall() != null) {
            giftModel.mall = giftConfigInfo.getMall();
        }
        if (giftConfigInfo.getMallGiftType() != null) {
            giftModel.mallGiftType = giftConfigInfo.getMallGiftType();
        }
        if (giftConfigInfo.getPriceUnit() != null) {
            giftModel.priceUnit = giftConfigInfo.getPriceUnit();
        }
        if (giftConfigInfo.getBigEffectNum() != null) {
            giftModel.bigEffectNum = giftConfigInfo.getBigEffectNum();
        }
        return giftModel;
    }
}
