package com.netease.mpay.login.model;

import java.util.HashMap;

/**
 * One entry of a popup's stored data (PopupConfig.entries), kept as the values it was saved with.
 */
public class AuxItem extends BaseModel {
    public HashMap<String, String> values = new HashMap<>();

    @Override
    void serialize(HashMap<String, String> map) {
        putAll(map, values);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        values = map;
    }
}
