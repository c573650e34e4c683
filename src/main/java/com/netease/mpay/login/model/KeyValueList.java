/*
 * A list of KeyValue pairs stored as one packed list under key "0", with each pair parsed back
 * through an inline ModelLoader.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueList extends BaseModel {
    /**
     * Null until deserialize runs, which always sets a list, possibly an empty one; a null list
     * writes no key.
     */
    public ArrayList<KeyValue> items;

    @Override
    void serialize(HashMap<String, String> stringMap) {
        putList(stringMap, "0", items, Encoding.RAW);
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        items = loadModelList(stringMap, "0", Encoding.RAW, new ModelLoader() {
            @Override
            public BaseModel create(@Nullable LoadContext context) {
                return new KeyValue();
            }
        }, loadContext);
    }
}
