package com.netease.mpay.login.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shared raw file: one RawEntry per store.
 */
public class RawStoreData extends BaseModel {
    public ArrayList<RawEntry> entries = new ArrayList<>();

    @Override
    void serialize(HashMap<String, String> map) {
        putList(map, "entries", entries, Encoding.BASE64);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        entries = loadModelList(map, "entries", Encoding.BASE64, new ModelLoader<RawEntry>() {
            @Override
            public RawEntry create(ModelLoader.LoadContext context) {
                return new RawEntry();
            }
        }, ctx);
    }
}
