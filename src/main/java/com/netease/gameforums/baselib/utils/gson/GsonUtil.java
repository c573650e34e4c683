package com.netease.gameforums.baselib.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Gson 序列化工具，解析失败返回 null
 */
public enum GsonUtil {
    INSTANCE;

    // Nulls are written: sets kept as maps to null (RoleTable.MyCircleInfo's liked posts) keep their keys
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public Gson getGson() {
        return gson;
    }

    public static Type TypeArrayList(Type elementType) {
        return TypeToken.getParameterized(ArrayList.class, elementType).getType();
    }

    public String toString(Object object) {
        return gson.toJson(object);
    }

    public <T> T toObject(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            NELog.e("GsonUtil", e);
            return null;
        }
    }

    public <T> T toObject(String json, Class<T> tClass) {
        return toObject(json, (Type) tClass);
    }

    public <T> List<T> toList(String json, Class<T> tClass) {
        return toArrayList(json, tClass);
    }

    public <T> ArrayList<T> toArrayList(String json, Class<T> tClass) {
        return toObject(json, TypeArrayList(tClass));
    }

    public <T> HashSet<T> toHashSet(String json, Class<T> tClass) {
        return toObject(json, TypeToken.getParameterized(HashSet.class, tClass).getType());
    }

    public <K, V> HashMap<K, V> toHashMap(String json, Class<K> keyClass, Type valueType) {
        return toObject(json, TypeToken.getParameterized(HashMap.class, keyClass, valueType).getType());
    }
}
