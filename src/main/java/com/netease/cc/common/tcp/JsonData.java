/*
 * Wraps a JSONObject as a message body and converts it to and from MessagePack bytes. marshal and
 * unMarshal hand the work to JsonDataTemplate. Its write flattens the JSON tree into HashMaps and
 * Lists before packing, and its read rebuilds a JSONObject from unpacked Values. Instances can be
 * taken from a shared pool of up to 15 through the obtain overloads and handed back with recycle.
 * Each obtain replaces mJsonData, so a pooled instance never carries its old content into new use.
 */
package com.netease.cc.common.tcp;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.msgpack.template.AbstractTemplate;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

@SuppressLint({"ParseXXXLint", "SerializableLint"})
public class JsonData implements Serializable {

    public final static String TAG = "JsonData";

    private static final long serialVersionUID = 1L;
    // Upper bound on idle instances kept for reuse; recycle beyond this leaves the instance to the
    // garbage collector.
    private static final int MAX_POOL_SIZE = 15;

    // Holds only released instances, and synchronizes so obtain and recycle can run on different
    // threads.
    private final static Pools.SynchronizedPool<JsonData> JSON_DATA_POOL = new Pools.SynchronizedPool<>(MAX_POOL_SIZE);

    // Replaced wholesale by every obtain and by the template's read on a reused target, so a
    // reference held to the old object keeps the old content.
    public JSONObject mJsonData;// The json object that stores the data.

    public JsonData(){
        mJsonData = new JSONObject();
    }

    public static JsonData create(){
        return new JsonData();
    }

    // Packs through JsonDataTemplate.write; any failure, checked or not, reaches the caller
    // unchanged through sneakyThrow instead of being wrapped.
    static byte[] marshal(JsonData data) {
        try {
            MessagePack pack = new MessagePack();
            return pack.write(data, new JsonDataTemplate());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Reuses a free pooled instance and gives it a new empty JSONObject, otherwise allocates one;
    // recycle is how it goes back to the pool.
    public static JsonData obtain() {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        Log.debug(TAG, "JsonData obtain() instance：" + jsonData);
        if (jsonData == null) {
            jsonData = new JsonData();
        } else {
            jsonData.mJsonData = new JSONObject();
        }
        return jsonData;
    }

    // Does not clear the instance, since obtain resets it. The pool's release returns false once
    // 15 are held, and androidx Pools throws IllegalStateException if this exact instance is
    // already pooled.
    public static void recycle(JsonData jsonData){
        Log.debug(TAG, "JsonData recycle() instance：" + jsonData);
        boolean result = JSON_DATA_POOL.release(jsonData);
        Log.debug(TAG, "JsonData recycle() result：" + result);
    }

    // Errors while reading the map are logged inside JsonDataTemplate.read and the object built so
    // far is returned, so a partial result is possible.
    static JsonData unMarshal(byte[] result) {
        try {
            MessagePack pack = new MessagePack();
            return pack.read(result, new JsonDataTemplate());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Success means the integer "result" field equals 0; a missing field defaults to -1 and counts
    // as failure.
    public boolean isSuccess(){
        return mJsonData.optInt("result", -1) == 0;
    }

    // Null when mJsonData is null or when "data" is absent or not an object.
    @Nullable
    public JSONObject optData(){
        return mJsonData != null ? mJsonData.optJSONObject("data") : null;
    }

    @Override
    public String toString() {
        if(mJsonData != null){
            return mJsonData.toString();
        }
        return "null";
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // Maps one JsonData to a single msgpack map and back, recursing into nested maps and arrays.
    public static class JsonDataTemplate extends AbstractTemplate<JsonData> {

        @Override
        public JsonData read(Unpacker unpacker, JsonData to,
                             boolean required) {
            JsonData data = to;
            try {
                // When the value is optional, a nil in the stream stands for an absent JsonData
                // and reads as null.
                if (!required && unpacker.trySkipNil()) {
                    return null;
                }
                if (to == null) {
                    data = JsonData.create();
                } else {
                    data = to;
                    // A reused target gets a fresh JSONObject so keys from its earlier content
                    // cannot mix with the new map.
                    data.mJsonData = new JSONObject();
                    Log.debug(TAG, "JsonData read() to：" + data);
                }
                int mapSize = unpacker.readMapBegin();
                for (int i = 0; i < mapSize; i++) {
                    Object mapKey = toObject(unpacker.readValue());
                    if (mapKey instanceof byte[]) {
                        mapKey = new String((byte[]) mapKey);
                    }
                    Object mapVal = toObject(unpacker.readValue());
                    // A null key is stored under the empty string; org.json's put with a null
                    // value removes the key, so nil values leave no entry.
                    data.mJsonData.put(mapKey != null ? mapKey.toString() : "", mapVal);
                }
                unpacker.readMapEnd();
            } catch (Throwable e) {
                // The failure is logged instead of propagated, so the caller gets whatever entries
                // were put before it.
                Log.error(TAG, "fatal error", e, true);
            }
            return data;
        }

        @Override
        public void write(Packer packer, JsonData v, boolean required) {
            try {
                if (v == null) {
                    if (required) {
                        throw new NullPointerException();
                    }
                    packer.writeNil();
                    return;
                }

                // Flattening first gives the entry count that writeMapBegin needs and turns nested
                // JSON into maps and lists for the packer.
                Map<Object, Object> values = new HashMap<>(0);
                json2HashMap(v.mJsonData, values);

                Log.error(TAG, "write: " + Thread.currentThread().toString());
                packer.writeMapBegin(values.size());
                Set<Map.Entry<Object, Object>> entries = values.entrySet();
                for (Map.Entry<Object, Object> entry : entries) {
                    // Keys are written by the generic write, so all-digit keys go out as integers
                    // and the rest as strings.
                    packer.write(entry.getKey());
                    packer.write(entry.getValue());

                }
                packer.writeMapEnd();
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Converts one unpacked Value to what JSONObject stores: strings lose RTL characters
         * through StringUtils, integers narrow to Integer when they fit, floats become Double,
         * arrays and maps recurse. Any other value type, or any exception inside, ends in
         * RuntimeException "fatal error".
         */
        private static Object toObject(Value value) {
            try {
                if (value.isNilValue()) {
                    return null;
                }
                if (value.isRawValue()) {
                    String str = value.asRawValue().getString();
                    return StringUtils.removeRtlChars(str);
                }
                if (value.isBooleanValue()) {
                    return value.asBooleanValue().getBoolean();
                }
                if (value.isIntegerValue()) {
                    Long val = value.asIntegerValue().getLong();
                    // Example: 42 becomes Integer 42, while 3000000000 exceeds Integer.MAX_VALUE
                    // (2147483647) and stays a Long.
                    return val > Integer.MAX_VALUE || val < Integer.MIN_VALUE
                            ? val
                            : val.intValue();
                }
                if (value.isFloatValue()) {
                    return value.asFloatValue().getDouble();
                }
                if (value.isArrayValue()) {
                    List list = value.asArrayValue();
                    JSONArray array = new JSONArray();
                    for (Object tmpValue : list) {
                        Object obj = toObject((Value) tmpValue);
                        array.put(obj);
                    }
                    return array;
                }
                if (value.isMapValue()) {
                    Map map = value.asMapValue();

                    JSONObject jb = new JSONObject();

                    Set<Map.Entry<Value, Value>> entries = map.entrySet();
                    for (Map.Entry<Value, Value> entry : entries) {
                        Object obj = toObject(entry.getKey());
                        // Nested keys of any type are turned into strings, so integer key 7
                        // becomes "7"; a nil key throws here and ends in the fatal error.
                        String key = obj.toString();
                        jb.put(key, toObject(entry.getValue()));
                    }
                    return jb;
                }
            } catch (Exception e) {
            }
            throw new RuntimeException("fatal error");
        }

        /**
         * Nested objects become HashMaps, arrays become Lists through the JSONArray overload, and
         * other values go through the leaf overload. Keys are trimmed and all-digit ones become
         * Integer, so "12" is written as 12.
         */
        private static void json2HashMap(JSONObject jsonObject, Map<Object, Object> values) {
            try {
                for(Iterator<String> it = jsonObject.keys(); it.hasNext();) {
                    String key = it.next().trim();
                    Object keyValue = key;
                    if (StringUtils.isAllDigits(key)) {
                        keyValue = Integer.parseInt(key);
                    }

                    if (jsonObject.get(key) instanceof JSONObject) {
                        Map<Object, Object> objectMap = new HashMap<>(0);
                        json2HashMap((JSONObject) jsonObject.get(key), objectMap);
                        values.put(keyValue, objectMap);

                    } else if (jsonObject.get(key) instanceof JSONArray) {
                        List<Object> list = new ArrayList<>();
                        json2HashMap((JSONArray) jsonObject.get(key), list);
                        values.put(keyValue, list);
                    } else {
                        json2HashMap(key, jsonObject.get(key), values);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException("fatal error");
            }
        }

        /**
         * Keeps element order; nested objects become HashMaps, while nested arrays and every other
         * value are added unchanged.
         */
        static void json2HashMap(JSONArray jsonArray, List<Object> list) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object val = jsonArray.get(i);

                    if (val instanceof JSONObject) {
                        Map<Object, Object> objectMap = new HashMap<>(0);
                        json2HashMap((JSONObject) val, objectMap);

                        list.add(objectMap);
                    }
                    else if (val instanceof String) {
                        list.add(val);

                    } else {
                        list.add(val);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException("fatal error");
            }
        }

        /**
         * Applies the same all-digit key conversion as the object overload; the value is stored
         * unchanged in both branches.
         */
        static void json2HashMap(String key, Object value, Map<Object, Object> values) {
            Object keyValue = key;
            if (StringUtils.isAllDigits(key)) {
                keyValue = Integer.parseInt(key);
            }

            if (value instanceof String) {
                values.put(keyValue, value);

            } else {
                values.put(keyValue, value);
            }
        }

        private String toString(Map<Object, Object> mapSet) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<Object, Object>> entries =  mapSet.entrySet();
            for (Map.Entry<Object, Object> obj : entries) {
                sb.append(obj.getKey()).append(" : ");
                if (obj.getValue() != null) {
                    sb.append(obj.getValue().toString());
                }
                sb.append(" ");
            }
            return sb.toString();
        }

    }

    // Wraps the given object itself, without copying.
    private JsonData(JSONObject jsonObject) {
        this.mJsonData = jsonObject;
    }

    // A null map gives an empty object.
    private JsonData(Map<Object, Object> map) {
        this.mJsonData = map == null ? new JSONObject() : new JSONObject(map);
    }

    // Pooled form of the map constructor; the entries are copied into a new JSONObject.
    public static JsonData obtain(Map<Object, Object> map) {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        Log.debug(TAG, "JsonData obtain(params) instance：" + jsonData);
        if (jsonData == null) {
            jsonData = new JsonData(map);
        } else {
            jsonData.mJsonData = map == null ? new JSONObject() : new JSONObject(map);
        }
        return jsonData;
    }

    // Pooled form that wraps the given JSONObject itself, so changes through either reference are
    // shared.
    public static JsonData obtain(JSONObject jsonObject) {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        Log.debug(TAG, "JsonData obtain(params) instance：" + jsonData);
        if (jsonData == null) {
            jsonData = new JsonData(jsonObject);
        } else {
            jsonData.mJsonData = jsonObject;
        }
        return jsonData;
    }

}
