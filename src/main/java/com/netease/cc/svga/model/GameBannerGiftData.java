/*
 * A gift-banner event holding the sender, item, count and combo details, filled from a JSON object
 * by parsePlaybackResp. equals and hashCode give it value semantics over its fields. isSameCombo
 * offers a looser match that only looks at comboid, for grouping gifts sent close together.
 */
package com.netease.cc.svga.model;

import com.netease.cc.utils.JsonModel;

import org.json.JSONObject;

/**
 * 礼物跑道
 */
public class GameBannerGiftData extends JsonModel {
    public int fromptype;
    public String frompurl;
    public String fromnick;
    /**
     * Defaults to 1 only for objects built directly; a parsed record without the key ends with 0
     * from optInt.
     */
    public int combo = 1;
    public int saleid;
    public int num;
    public int fromid;
    public String comboid;

    public int roomid;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class comparison, so an instance of a subclass never equals a
        // GameBannerGiftData.
        if (o == null || GameBannerGiftData.class != o.getClass()) {
            return false;
        }

        GameBannerGiftData that = (GameBannerGiftData) o;

        if (fromptype != that.fromptype) {
            return false;
        }
        if (combo != that.combo) {
            return false;
        }
        if (saleid != that.saleid) {
            return false;
        }
        if (num != that.num) {
            return false;
        }
        if (fromid != that.fromid) {
            return false;
        }
        if (roomid != that.roomid) {
            return false;
        }
        if (frompurl != null ? !frompurl.equals(that.frompurl) : that.frompurl != null) {
            return false;
        }
        if (fromnick != null ? !fromnick.equals(that.fromnick) : that.fromnick != null) {
            return false;
        }
        return comboid != null ? comboid.equals(that.comboid) : that.comboid == null;
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier fold over the fields, leaving out roomid. Equal objects still
        // hash alike, because equals also checks every field hashed here.
        int result = fromptype;
        result = 31 * result + (frompurl != null ? frompurl.hashCode() : 0);
        result = 31 * result + (fromnick != null ? fromnick.hashCode() : 0);
        result = 31 * result + combo;
        result = 31 * result + saleid;
        result = 31 * result + num;
        result = 31 * result + fromid;
        result = 31 * result + (comboid != null ? comboid.hashCode() : 0);
        return result;
    }

    public boolean isSameCombo(GameBannerGiftData data) {
        // True only when both comboids are present and match. If this side's comboid is null the
        // result is false, even when the other side's is null too, so unparsed or combo-less
        // records never group.
        return data != null && comboid != null && comboid.equals(data.comboid);

    }

    /**
     * 解析历史播放数据
     */
    public void parsePlaybackResp(JSONObject response) {
        fromptype = response.optInt("fromptype");
        // optString yields an empty string for a missing key, so frompurl and fromnick are
        // non-null after parsing. comboid passes null as its fallback, which lets isSameCombo tell
        // a record with no combo id apart.
        frompurl = response.optString("frompurl");
        fromnick = response.optString("fromnick");

        combo = response.optInt("combo");
        //商品id
        saleid = response.optInt("saleid");
        num = response.optInt("num");

        //uid
        fromid = response.optInt("fromid");
        //礼物 唯一id 聚合短时间内礼物
        comboid = response.optString("comboid", null);
        // The response is not read for roomid; it is forced to 0, and since equals compares
        // roomid, parsed records match each other on that 0.
        roomid = 0;
    }


    @Override
    public String
    toString() {
        return "GameBannerGiftData{" +
                "fromptype=" + fromptype +
                ", frompurl='" + frompurl + '\'' +
                ", fromnick='" + fromnick + '\'' +
                ", combo=" + combo +
                ", saleid=" + saleid +
                ", num=" + num +
                ", fromid=" + fromid +
                ", comboid='" + comboid + '\'' +
                ", roomid=" + roomid +
                '}';
    }
}
