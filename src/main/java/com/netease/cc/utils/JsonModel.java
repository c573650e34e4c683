/*
 * Converts org.json objects and JSON strings into model instances with Gson. The JSONObject and
 * JSONArray overloads serialize their input to a string and hand it to the string overloads.
 * Arrays come back as an ArrayList of the requested element type.
 */
package com.netease.cc.utils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonModel implements Serializable {
    public static <T> List<T> parseArray(JSONArray arr, Class<T> clazz) {
        String jsonSty;
        if (arr == null) {
            // A null array yields an immutable empty list, not null.
            return Collections.emptyList();
        } else {
            jsonSty = arr.toString();
            return parseArray(jsonSty, clazz);
        }
    }

    public static <T> T parseObject(JSONObject jsonObj, Class<T> clazz) {
        return parseObject(jsonObj.toString(), clazz);
    }

    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, clazz);
    }

    public static <T> List<T> parseArray(String jsonStr, Class<T> clazz) {
        Type type = new ListType(clazz);
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * Tells Gson the full generic type ArrayList<clazz>, which a Class object alone cannot
     * express. For example, passing Foo.class makes a JSON array of objects parse into an
     * ArrayList of Foo.
     */
    private static class ListType implements ParameterizedType {
        private Type elementType;

        private ListType(Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
