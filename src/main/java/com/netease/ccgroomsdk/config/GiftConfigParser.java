/*
 * Turns a gift-configuration JSON response into GiftModel objects, replaces the stored gift table
 * with them, then saves the side settings that come in the same response. parseGiftConfig sends
 * each entry of the regular "conf" list through parseGiftModel. It sends every per-game array
 * under "coopgame_gift" through parseCoopGiftModel. Both kinds go into one map keyed by
 * gameGiftId. Only after all parsing succeeds is the table wiped and rewritten through
 * ChannelConfigDBUtil, so a parse failure keeps the earlier stored gifts. The combo-effect and
 * game-type settings are written to AppSettings afterwards.
 */
package com.netease.ccgroomsdk.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftConfigParser {
    /**
     * 解析礼物配置
     *
     * @param jsonData 接口数据
     * @param tag      礼物版本号
     */
    public static boolean parseGiftConfig(JSONObject jsonData, String tag) {
        try {
            boolean result = false;
            // getJSONArray throws when "conf" is absent, which lands in the catch and returns
            // false before the database is touched.
            JSONArray giftList = jsonData.getJSONArray("conf");
            // Keyed by gameGiftId, so a later gift with the same id replaces an earlier one; coop
            // gifts are added after regular ones and win on a clash.
            Map<String, GiftModel> giftModels = new HashMap<>();
            if (giftList != null && giftList.length() > 0) {
                // Shared fallback option list, applied to any gift without its own "moptions"; may
                // be null.
                JSONArray globalOptions = jsonData.optJSONArray("default_moptions");
                for (int i = 0; i < giftList.length(); i++) {
                    JSONObject jsonGift = giftList.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, here and in the coop loop.
                    if (jsonGift != null) {
                        GiftModel giftModel = parseGiftModel(jsonGift, globalOptions);
                        giftModels.put(giftModel.gameGiftId, giftModel);
                    }
                }
            }
            JSONObject jsonCoopGame = jsonData.optJSONObject("coopgame_gift");
            if (jsonCoopGame != null) {
                //循环各个游戏礼物配置
                for (Iterator<String> it = jsonCoopGame.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONArray jsonGiftArray = jsonCoopGame.optJSONArray(key);
                    // Keys whose value is not an array are ignored.
                    if (jsonGiftArray != null) {
                        for (int i = 0; i < jsonGiftArray.length(); ++i) {
                            JSONObject jsonGift = jsonGiftArray.optJSONObject(i);
                            if (jsonGift != null) {
                                GiftModel giftModel = parseCoopGiftModel(jsonGift);
                                giftModels.put(giftModel.gameGiftId, giftModel);
                            }
                        }
                    }
                }
            }
            // Deletion comes after the map is complete, so an exception above never leaves an
            // empty table; an empty map still clears all stored gifts.
            ChannelConfigDBUtil.deleteAllGiftConfigs();
            ChannelConfigDBUtil.storeGiftConfigs(giftModels);

            //保存连送礼物配置
            JSONObject defaultComboEffConfig = jsonData.optJSONObject("default_combo_gift_effect");
            if (null != defaultComboEffConfig) {
                // Written only when present, so an earlier saved value survives a response without
                // it.
                AppSettings.setDefaultComboGiftEffect(defaultComboEffConfig.toString());
            }
            //保存游戏礼物配置
            JSONObject giftGameTypeJso = jsonData.optJSONObject("gametype_gifts");
            // Unlike the combo setting, an absent game-type object overwrites the saved value with
            // an empty string.
            AppSettings.setGiftGameTypeConfig(giftGameTypeJso == null ? "" : giftGameTypeJso.toString());
            // The method returns true only when the response's "version" equals tag; any other
            // successful run returns false, and so does any exception.
            String configVersion = jsonData.optString("version", "");
            if (configVersion.equals(tag)) {
                return true;
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 解析单个礼物数据
     *
     * @param jsonGift       jsonGift
     * @param globalOptions null or globalOptions
     * @return giftModel
     */
    private static GiftModel parseGiftModel(@NonNull JSONObject jsonGift, @Nullable JSONArray globalOptions) {
        // Missing integer fields become 0, except big_effect_num, which falls back to -1, and
        // price_unit, which falls back to 1.
        int saleId = jsonGift.optInt("saleid");
        JSONArray giftOptions = jsonGift.optJSONArray("moptions");
        GiftModel model = new GiftModel();
        model.saleId = saleId;
        model.name = jsonGift.optString("name");
        model.price = jsonGift.optInt("price");
        model.picUrl = jsonGift.optString("pic");
        model.gifUrl = jsonGift.optString("mgif");
        // Regular gifts get a "0_" prefix: saleid 123 gives gameGiftId "0_123".
        model.gameGiftId = StringUtils.concat(new String[]{"0_", String.valueOf(saleId)});
        model.tips = jsonGift.optString("desc");
        model.paidOnly = jsonGift.optInt("paidonly");
        model.max = jsonGift.optInt("max");
        model.type = jsonGift.optInt("type");
        model.timeLimit = jsonGift.optInt("timelimit");
        model.onlyOne = jsonGift.optInt("onlyone");
        model.isShow = jsonGift.optInt("isshow");
        model.tag = jsonGift.optInt("tag");
        model.mweight = jsonGift.optInt("mweight");
        model.mall = jsonGift.optInt("mall");
        model.mallGiftType = jsonGift.optInt("mall_gift_type");
        model.mEffect = jsonGift.optString("meffect");
        model.svgaEffect = jsonGift.optString("svga_effect");
        model.bigEffectNum = jsonGift.optInt("big_effect_num", -1);
        model.setAllowTopcids(jsonGift.optJSONArray("topcid_allow"));
        model.setAllowSubcids(jsonGift.optJSONArray("subcid_allow"));
        model.setDisallowTopcids(jsonGift.optJSONArray("topcid_disallow"));
        model.setDisallowSubcids(jsonGift.optJSONArray("subcid_disallow"));
        model.setAllowGameTypes(jsonGift.optJSONArray("gametypes"));
        model.setLimitGameTypes(jsonGift.optJSONArray("gift_disable_gametype"));
        model.priceUnit = jsonGift.optInt("price_unit", 1);
        model.giftCategory = jsonGift.optInt("gift_category");
        // 如果礼物单独配置，则不用全局配置
        if (null == giftOptions || 0 == giftOptions.length()) {
            giftOptions = globalOptions;
        }

        if (null != giftOptions && giftOptions.length() > 0) {
            int optionCount = giftOptions.length();
            // Parallel arrays: index i of optionsKey pairs with index i of optionsDesc.
            int[] optionsKey = new int[optionCount];
            String[] optionsDesc = new String[optionCount];
            for (int iIndex = 0; iIndex < optionCount; iIndex++) {
                // 每项只有一个键值对，键为数字
                JSONObject option = giftOptions.optJSONObject(iIndex);
                // Only the first key of each option is read, so {"10":"x"} yields key 10 and
                // description "x". A non-object entry or a non-numeric key throws, which aborts
                // the whole parseGiftConfig call with false.
                String keys = option.keys().next();
                optionsKey[iIndex] = Integer.valueOf(keys);
                optionsDesc[iIndex] = option.optString(keys);
            }
            model.setOptions(optionsKey);
            model.setOptionsDesc(optionsDesc);
        }
        return model;
    }

    /**
     * 解析合作游戏礼物数据
     *
     * @param jsonGift 单个礼物数据
     * @return giftModel
     */
    private static GiftModel parseCoopGiftModel(@NonNull JSONObject jsonGift) {
        // Coop gifts carry only id, icon, price and name; every other GiftModel field keeps its
        // default.
        String appid = jsonGift.optString("appid");
        int saleId = jsonGift.optInt("gift_id");
        GiftModel model = new GiftModel();
        model.saleId = saleId;
        // Prefixed with the appid, so appid "7" and gift_id 5 give "7_5"; an appid of "0" produces
        // the same form as a regular gift's id.
        model.gameGiftId = StringUtils.concat(new String[]{appid, "_", String.valueOf(saleId)});
        model.picUrl = jsonGift.optString("icon");
        model.price = jsonGift.optInt("price");
        model.name = jsonGift.optString("name");
        return model;
    }
}
