package com.netease.gameforums.baselib.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 字段为空字符串时解析为 null，其余按字段类型解析
 */
public class EmptyStringAsNullTypeAdapter implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() && json.getAsString().isEmpty()) {
            return null;
        }
        return context.deserialize(json, typeOfT);
    }
}
