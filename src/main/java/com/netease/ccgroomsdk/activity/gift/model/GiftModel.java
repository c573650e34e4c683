/*
 * Describes one gift on sale: display data, price, effects, and the rules that limit where it may
 * be shown. Lists of ids are stored as strings; each get/set pair converts them through IdListUtil
 * to int arrays or from JSON arrays. Two gifts are the same when their saleId matches, and copy
 * fills this object with another gift's fields. The options string and optionsDesc together map a
 * numeric index to a description through getOptionDesc.
 */
package com.netease.ccgroomsdk.activity.gift.model;

import android.text.TextUtils;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.common.util.IdListUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class GiftModel implements Serializable {
    public String options;
    public String optionsDesc;
    public String name;
    public String picUrl;
    public String gifUrl;
    public String svgaEffect;
    public String mEffect;
    public String tips;
    public String gameTypesAllow; // 游戏类型限制
    public String giftDisableGameType; // 在指定游戏类型房间内不展示礼物
    public String gameGiftId;
    public String topcidAllow;
    public String subcidAllow;
    public String topcidDisallow;
    public String subcidDisallow;

    public int saleId;
    public int price;
    public int type;
    public int cn = -1;
    public int paidOnly;
    public int giftCategory;
    public int max = 0;
    public int timeLimit = 0;
    public int onlyOne = 0;
    public int isShow = 1;
    public int tag = 1;
    public int mweight = 0;
    public int mall = 0;
    public int mallGiftType = 0;
    public int priceUnit = 1;
    public int bigEffectNum;
    public ArrayList<GiftExpireTime> expireTimeArray;
    /**
     * Parsed form of giftDisableGameType, filled on the first isLimit call and then reused.
     */
    private int[] giftLimits;

    /**
     * A null source is ignored. expireTimeArray and the cached giftLimits are not copied and keep
     * their current values.
     */
    public void copy(GiftModel gift) {
        if (gift == null) {
            return;
        }
        saleId = gift.saleId;
        name = gift.name;
        picUrl = gift.picUrl;
        gifUrl = gift.gifUrl;
        price = gift.price;
        type = gift.type;
        cn = gift.cn;
        paidOnly = gift.paidOnly;
        max = gift.max;
        giftCategory = gift.giftCategory;
        timeLimit = gift.timeLimit;
        onlyOne = gift.onlyOne;
        isShow = gift.isShow;
        tag = gift.tag;
        mweight = gift.mweight;
        mall = gift.mall;
        mallGiftType = gift.mallGiftType;
        priceUnit = gift.priceUnit;
        bigEffectNum = gift.bigEffectNum;
        gameGiftId = gift.gameGiftId;
        mEffect = gift.mEffect;
        svgaEffect = gift.svgaEffect;
        tips = gift.tips;

        topcidAllow = gift.topcidAllow;
        subcidAllow = gift.subcidAllow;
        topcidDisallow = gift.topcidDisallow;
        subcidDisallow = gift.subcidDisallow;

        gameTypesAllow = gift.gameTypesAllow;
        options = gift.options;
        optionsDesc = gift.optionsDesc;
        giftDisableGameType = gift.giftDisableGameType;
    }

    @Override
    public boolean equals(Object o) {
        // Two gifts with the same saleId are equal. Any other type is not equal. hashCode
        // follows saleId.
        if (o instanceof GiftModel) {
            if (saleId == ((GiftModel) o).saleId) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Returns saleId, matching equals, so hash-based sets and maps treat gifts with the same
        // saleId as one entry.
        return saleId;
    }

    public boolean isNobleGift() {
        return giftCategory == 2;
    }

    public int[] getAllowGameTypes() {
        return IdListUtil.parseIdList(gameTypesAllow);
    }

    public int[] getAllowSubcids() {
        return IdListUtil.parseIdList(subcidAllow);
    }

    public int[] getAllowTopcids() {
        return IdListUtil.parseIdList(topcidAllow);
    }

    public int[] getDisallowSubcids() {
        return IdListUtil.parseIdList(subcidDisallow);
    }

    public int[] getDisallowTopcids() {
        return IdListUtil.parseIdList(topcidDisallow);
    }

    public void setAllowGameTypes(JSONArray gameTypes) {
        gameTypesAllow = IdListUtil.toIdString(gameTypes);
    }

    public void setAllowSubcids(JSONArray subcids) {
        subcidAllow = IdListUtil.toIdString(subcids);
    }


    public void setAllowTopcids(JSONArray topcids) {
        topcidAllow = IdListUtil.toIdString(topcids);
    }

    public void setDisallowSubcids(JSONArray subcids) {
        subcidDisallow = IdListUtil.toIdString(subcids);
    }

    public void setDisallowTopcids(JSONArray topcids) {
        topcidDisallow = IdListUtil.toIdString(topcids);
    }


    /**
     * An empty disable string returns false without parsing. Otherwise the cached id list is
     * scanned in order for the given game type.
     */
    public boolean isLimit(int type) {
        if (TextUtils.isEmpty(giftDisableGameType)) {
            return false;
        }
        if (giftLimits == null) {
            giftLimits = IdListUtil.parseIdList(giftDisableGameType);
        }
        if (giftLimits != null) {
            for (int t : giftLimits) {
                if (t == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setLimitGameTypes(JSONArray gameTypes) {
        giftDisableGameType = IdListUtil.toIdString(gameTypes);
    }

    public int[] getOptions() {
        return IdListUtil.parseIdList(options);
    }

    public String[] getOptionsDesc() {
        // Splits the comma-joined string, or returns null when it is effectively empty.
        if (!StringUtils.isEffectivelyEmpty(optionsDesc)) {
            return optionsDesc.split(",");
        }
        return null;
    }

    public String getOptionDesc(int index) {
        int[] options = getOptions();
        if (options != null && options.length > 0) {
            // Scans the options from last to first and stops at the first threshold that index
            // reaches. With options [1,10,100], descriptions ["a","b","c"] and index 50, i=2 fails
            // (50<100) and i=1 matches, giving "b". An index of 0 matches nothing and gives null.
            for (int i = options.length - 1; i >= 0; i--) {
                if (index >= options[i] || index == options[i]) {
                    String[] descriptions = getOptionsDesc();
                    if (descriptions != null && i < descriptions.length) {
                        return descriptions[i];
                    }
                    // A matched threshold with no description at the same position gives null, not
                    // an earlier entry.
                    break;
                }
            }
        }
        return null;
    }

    public void setOptions(JSONArray options) {
        this.options = IdListUtil.toIdString(options);
    }

    public void setOptions(int[] optionsList) {
        this.options = IdListUtil.toIdString(optionsList);
    }

    /**
     * A null or empty array stores an empty string.
     */
    public void setOptionsDesc(String[] desc) {
        if (desc != null && desc.length > 0) {
            optionsDesc = IdListUtil.joinDescriptions(desc);
        } else {
            optionsDesc = "";
        }
    }

    @Override
    public String toString() {
        // Gives the name followed by saleId, for example "Rose(1001)".
        return name + "(" + saleId + ")";
    }

}
