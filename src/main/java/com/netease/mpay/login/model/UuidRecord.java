package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * A guest uuid kept outside the app (legacy file or gallery image), with the store it belongs to.
 */
public class UuidRecord extends BaseModel {
    public String storeName;
    public String uuid;

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, "1", storeName);
        putString(map, "2", uuid);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        storeName = removeString(map, "1");
        uuid = removeString(map, "2");
    }
}
