package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * The guest account's timing record: when it first logged in, and then when it was last asked to
 * bind (hintTime, seconds since the epoch), and whether a hint was shown or must be shown.
 */
public class GuestHintRecord extends BaseModel {
    public long hintTime;
    public boolean hinted;
    public boolean forceHint;

    @Override
    void serialize(HashMap<String, String> map) {
        putLong(map, "2", hintTime);
        putBoolean(map, "3", hinted);
        putBoolean(map, "4", forceHint);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        hintTime = removeLong(map, "2", 0);
        hinted = removeFlag(map, "3");
        forceHint = removeFlag(map, "4");
    }
}
