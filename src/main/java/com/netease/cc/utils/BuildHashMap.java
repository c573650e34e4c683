package com.netease.cc.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose puts chain.
 */
public class BuildHashMap extends HashMap<Object, Object> {

    public BuildHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    public BuildHashMap putParam(Object key, Object value) {
        put(key, value);
        return this;
    }

    public BuildHashMap putParams(Map<?, ?> params) {
        putAll(params);
        return this;
    }
}
