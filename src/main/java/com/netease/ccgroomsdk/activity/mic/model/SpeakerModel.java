/*
 * Holds one entry of the mic queue. parseFromJson fills it from a JSON object, and equals compares
 * it field by field. equals covers the identity and profile fields but not hasCared, isSpeaking or
 * isLink. As a result, two entries that differ only in those flags compare equal.
 */
package com.netease.ccgroomsdk.activity.mic.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 连麦队列主播实体类
 */
public class SpeakerModel implements Serializable {
    public String ccId;
    public String uid; //用户ID
    public String nick; //昵称
    public int interval;
    public String sign; //签名
    public String evtid;
    public String eid;
    public int pType;
    public String pUrl; //用户头像url
    /**
     * A value of -1 marks a value that was not provided, and parseFromJson uses the same -1
     * fallback for these fields.
     */
    public int role = -1; //用户角色
    public int p_lv = -1;
    public int v_lv_new = -1;

    public boolean hasCared = false; //是否已关注
    public boolean isSpeaking = false; //是否正在说话
    public boolean isLink = false;  //是否已连麦

    /**
     * Null-safe string compare: two nulls are equal, but null and "" are not.
     */
    private boolean isPropertyEquals(String localProperty, String remoteProperty){
        if (localProperty == null){
            return remoteProperty == null;
        }
        return localProperty.equals(remoteProperty);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SpeakerModel)){
            return false;
        }
        SpeakerModel other = (SpeakerModel)obj;
        return isPropertyEquals(ccId, other.ccId) && isPropertyEquals(uid, other.uid)
                && isPropertyEquals(nick, other.nick) && interval == other.interval
                && isPropertyEquals(sign, other.sign) && isPropertyEquals(evtid, other.evtid)
                && isPropertyEquals(eid, other.eid) && pType == other.pType
                && isPropertyEquals(pUrl, other.pUrl) && role == other.role
                && p_lv == other.p_lv && v_lv_new == other.v_lv_new;
    }

    public void parseFromJson(JSONObject object) {
        // A null object leaves every field unchanged.
        if (object == null) return;
        // optString returns "" for a missing key, so parsed string fields are empty rather than
        // null. The JSON keys are lowercase, for example "ccid" and "purl".
        ccId = object.optString("ccid");
        uid = object.optString("uid");
        nick = object.optString("nick");
        // A missing interval becomes 0.
        interval = object.optInt("interval");
        sign = object.optString("sign");
        evtid = object.optString("evtid");
        eid = object.optString("eid");
        // pType falls back to -1 when absent, while a model that was never parsed keeps the field
        // default of 0.
        pType = object.optInt("ptype", -1);
        role = object.optInt("role", -1);
        p_lv = object.optInt("p_lv", -1);
        v_lv_new = object.optInt("v_lv_new", -1);
        pUrl = object.optString("purl");
    }


    @Override
    public String toString() {
        // Only ids, interval and two flags are printed; nick, sign, the levels and the avatar url
        // are left out.
        return "SpeakerMode uid:" + uid + ", ccid:" + ccId + ", eid:" + eid + ", evtid:" + evtid +
                ", interval:" + interval + ", isSpeaking:" + isSpeaking + ", hasCared:" + hasCared;
    }

}
