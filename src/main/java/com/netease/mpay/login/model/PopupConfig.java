/*
 * Describes a popup: whether it is on and shown, whether it forces an update, a title, a list of
 * entries, and a start and expiry time. Expiry is an absolute clock time that isExpired checks
 * against the current time. The fields are stored in a string map under short numeric keys from K,
 * with the entries written as a nested list.
 */
package com.netease.mpay.login.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

public class PopupConfig extends BaseModel {
    public boolean enabled;
    public boolean showPopup;
    public boolean forceUpdate;
    public long startTime;
    public long expireTime; // -1 for no expire limit, unit in ms

    public String title;

    public ArrayList<AuxItem> entries;

    public PopupConfig() {
        enabled = false;
        showPopup = false;
        forceUpdate = false;

        startTime = 0;
        // An expireTime of 0 lies in the past, so a new config reports isExpired as true until
        // setExpireInSeconds or a load sets it.
        expireTime = 0;

        title = null;
        entries = new ArrayList<>();
    }

    //in seconds elapsed current from now
    public void setExpireInSeconds(long seconds) {
        // For example, 60 seconds gives now plus 60000 ms; passing -1 stores -1 and turns off
        // expiry.
        expireTime = -1 != seconds ? (new Date().getTime() + seconds * 1000) : -1;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpired() {
        return -1 != expireTime && expireTime < (new Date().getTime());
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putList(map, K.DATA_ENTRIES, entries, Encoding.RAW);
        putBoolean(map, K.ENABLED, enabled);
        putString(map, K.TITLE, title);
        putBoolean(map, K.SHOW_POPUP, showPopup);
        putBoolean(map, K.FORCE_UPDATE, forceUpdate);
        putLong(map, K.START_TIME, startTime);
        putLong(map, K.EXPIRE_TIME, expireTime);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        title = removeString(map, K.TITLE);
        enabled = removeFlag(map, K.ENABLED);
        showPopup = removeFlag(map, K.SHOW_POPUP);
        forceUpdate = removeFlag(map, K.FORCE_UPDATE);
        startTime = removeLong(map, K.START_TIME, 0);
        // A stored map without the expiry key loads as never expiring, unlike the constructor's 0.
        expireTime = removeLong(map, K.EXPIRE_TIME, -1);
        entries = loadModelList(map, K.DATA_ENTRIES, Encoding.RAW, new ModelLoader() {
            @Override
            public BaseModel create(LoadContext ctx) {
                return new AuxItem();
            }
        }, ctx);
    }

    static class K {
        public static final String ENABLED = "0";
        public static final String TITLE = "1";
        public static final String DATA_ENTRIES = "2";
        public static final String SHOW_POPUP = "3";
        public static final String FORCE_UPDATE = "4";
        public static final String START_TIME = "5";
        public static final String EXPIRE_TIME = "6";
    }
}
