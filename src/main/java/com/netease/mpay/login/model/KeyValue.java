/*
 * A single key and value pair persisted under the keys "0" and "1"; either may be null.
 */
package com.netease.mpay.login.model;

import java.util.HashMap;

public class KeyValue extends BaseModel {
    public String key;
    public String value;

    @Override
    void serialize(HashMap<String, String> stringMap) {
        putString(stringMap, "0", key);
        putString(stringMap, "1", value);
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        key = removeString(stringMap, "0");
        value = removeString(stringMap, "1");
    }
}
