/*
 * Lucky-gift pool state mapped by Gson. The snake_case JSON keys are mapped through
 * SerializedName, while owExtraAmount has no annotation and so maps by its field name.
 */
package com.netease.ccgroomsdk.activity.gift.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

public class LuckyGiftPoolModel extends JsonModel {

    @SerializedName("saleid")
    public int saleId;


    @SerializedName("anchor_next_amount")
    public int anchorExtraAmount;
    public int owExtraAmount;

    @SerializedName("player_next_amount")
    public int playerNextAmount;//下一次可发数量
    @SerializedName("player_curr_amount")
    public int playerCurAmount;//当前数量

    @SerializedName("send_gift_id")
    public int sendGiftSaleId;
    @SerializedName("send_gift_id_extend")
    public SendGiftIdExtend sendGiftIdExtend;

    /**
     * Returns false when the extend object is missing. Game gifts are compared with gameId, all
     * others with entId; for example, isThisGift(true, 7) holds only when gameId is 7.
     */
    public boolean isThisGift(boolean isGameGift, int giftID) {
        if (sendGiftIdExtend == null) {
            return false;
        }
        if ((isGameGift && sendGiftIdExtend.gameId == giftID)
                || (!isGameGift && sendGiftIdExtend.entId == giftID)) {
            return true;
        }

        return false;
    }

    public class SendGiftIdExtend extends JsonModel {
        @SerializedName("ent")
        public int entId;
        @SerializedName("game")
        public int gameId;
    }
}
