/*
 * Gson-mapped redeem response: integer flags where 1 means true, read through the boolean getters,
 * plus the redeem code and the list of gift configs that the dialog displays.
 */
package com.netease.ccgroomsdk.controller.anchorgift;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

import java.io.Serializable;
import java.util.List;

public class RedeemCodeModel extends JsonModel {

    @SerializedName("show_plugin")
    public int showPlugin;

    @SerializedName("is_redeemed")
    public int isRedeemed;

    @SerializedName("show_push")
    public int showPush;

    @SerializedName("redeem_code")
    public String redeemCode;

    @SerializedName("gift_config")
    public List<AnchorGiftConfig> anchorGiftConfigList;

    /**
     * A non-static inner class, so each instance belongs to an enclosing model; the dialog reads
     * its package-private fields directly.
     */
    public class AnchorGiftConfig implements Serializable {
        String url;
        String label;
        String name;
    }

    public boolean isShowPlugin() {
        return showPlugin == 1;
    }

    public boolean isRedeemed() {
        return isRedeemed == 1;
    }

    public boolean isAutoShowDialog() {
        return showPush == 1;
    }
}
