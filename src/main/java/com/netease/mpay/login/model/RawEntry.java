package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * One store's entry in the shared raw file: its key (the store name) and the values it keeps.
 */
public class RawEntry extends BaseModel {
    public String key;
    public HashMap<String, String> values = new HashMap<>();

    @Override
    void serialize(HashMap<String, String> map) {
        putAll(map, values);
        putString(map, "key", key);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        key = removeString(map, "key");
        values = map;
    }
}
