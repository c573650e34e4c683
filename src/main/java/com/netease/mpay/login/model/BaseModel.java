/*
 * Base of the persisted models. Each model flattens itself into a String-to-String map, which
 * ByteCopier packs into bytes, and ModelLoader reverses the process. toBytes calls the subclass's
 * serialize, which fills the map through the put helpers. Loading hands the unpacked map to
 * deserialize, which pulls values back out through the remove and load helpers. Nested models and
 * lists are turned into bytes themselves and stored as text, through StringUtils for RAW or Base64
 * for BASE64. Most read helpers remove the key they read, so a subclass can count what is left.
 */
package com.netease.mpay.login.model;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCopier;
import android.util.Base64;
import com.netease.mpay.widget.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {
    /**
     * Chooses how byte values become map text; a key must be read with the same value it was
     * written with, since decodeText and toBytes pick their conversion from it and give null for
     * any other number.
     */
    public static class Encoding {
        public static int RAW = 0;
        public static int BASE64 = 1;
    }

    /**
     * Subclasses write each field under a fixed key, and that key set must match what deserialize
     * reads.
     */
    abstract void serialize(HashMap<String, String> stringMap);
    /**
     * Receives the map unpacked by ModelLoader.parse; entries are usually removed as they are
     * read.
     */
    abstract void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext);

    void putInt(HashMap<String, String> stringMap, String key, int value) {
        stringMap.put(key, String.valueOf(value));
    }

    void putLong(HashMap<String, String> stringMap, String key, long value) {
        stringMap.put(key, String.valueOf(value));
    }

    /**
     * A null model writes no key, so the key is simply absent on load; the bytes always go through
     * StringUtils.encode, whatever Encoding other fields use.
     */
    void putModel(HashMap<String, String> stringMap, String key, BaseModel model) {
        if (model != null) {
            byte[] bytes = model.toBytes();
            stringMap.put(key, StringUtils.encode(bytes));
        }
    }

    /**
     * Puts the key even for a null value, since HashMap keeps null entries, so the entry still
     * counts in the map's size.
     */
    void putString(HashMap<String, String> stringMap, String key, String value) {
        stringMap.put(key, value);
    }

    /**
     * Only String and BaseModel elements are kept, each as its bytes; nulls and other types are
     * dropped. Strings use getBytes with the platform charset, matched by new String in
     * loadStringList. When nothing remains, for example an empty list or one holding only nulls,
     * no key is written and loading gives an empty list.
     */
    void putList(HashMap<String, String> stringMap, String key, ArrayList list, int encoding) {
        if (list != null) {
            ArrayList<byte[]> bytesArrayList = new ArrayList<byte[]>();
            for (Object element : list) {
                if (element != null) {
                    if (element instanceof String) {
                        bytesArrayList.add(((String)element).getBytes());
                    } else if (element instanceof BaseModel) {
                        bytesArrayList.add(((BaseModel)element).toBytes());
                    }
                }
            }
            if (bytesArrayList != null && bytesArrayList.size() > 0) {
                byte[] arrayListBytes = ByteCopier.toBytes(bytesArrayList);
                putBytes(stringMap, key, arrayListBytes, encoding);
            }
        }
    }

    void putJson(HashMap<String, String> stringMap, String key, JSONObject obj) {
        if (obj != null) {
            stringMap.put(key, obj.toString());
        }
    }

    /**
     * Written as "1" or "0"; removeBoolean reads them back.
     */
    void putBoolean(HashMap<String, String> stringMap, String key, boolean value) {
        stringMap.put(key, value ? "1" : "0");
    }

    /**
     * A null value, or an encoding other than RAW or BASE64, leaves the key unwritten.
     */
    void putBytes(HashMap<String, String> stringMap, String key, byte[] value, int encoding) {
        String s = decodeText(value, encoding);
        if (s != null) {
            stringMap.put(key, s);
        }
    }

    void putAll(HashMap<String, String> to, HashMap<String, String> from) {
        if (from != null) {
            to.putAll(from);
        }
    }

    /**
     * Each entry becomes its own top-level key holding the model's bytes as text. Entries with a
     * null or empty key, or a null model, are skipped, so loadModelMap never sees them.
     */
    void putModelMap(HashMap<String, String> stringMap, HashMap<String, ? extends BaseModel> holderMap, int encoding) {
        if (holderMap != null) {
            for (Map.Entry<String, ? extends BaseModel> entry: holderMap.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    BaseModel holder = entry.getValue();
                    byte[] bytes = holder != null ? holder.toBytes() : null;
                    String s = decodeText(bytes, encoding);
                    if (s != null) {
                        stringMap.put(entry.getKey(), s);
                    }
                }
            }
        }
    }

    /**
     * Removes the key and parses it. A missing key or text that is not a decimal int gives
     * defaultValue: "12" gives 12, while "12a" gives the default.
     */
    int removeInt(HashMap<String, String> stringMap, String key, int defaultValue) {
        String s = stringMap.remove(key);
        int value = defaultValue;
        if (s != null) {
            try {
                value = Integer.valueOf(s);
            } catch (ClassCastException e) {
                Logger.logException(e);
            } catch (NumberFormatException e) {
                Logger.logException(e);
            } catch (NullPointerException e) {
                Logger.logException(e);
            }
        }
        return value;
    }

    /**
     * Same rules as removeInt, for long values.
     */
    long removeLong(HashMap<String, String> stringMap, String key, long defaultValue) {
        String s = stringMap.remove(key);
        long value = defaultValue;
        if (s != null) {
            try {
                value = Long.valueOf(s);
            } catch (ClassCastException e) {
                Logger.logException(e);
            } catch (NumberFormatException e) {
                Logger.logException(e);
            } catch (NullPointerException e) {
                Logger.logException(e);
            }
        }
        return value;
    }

    /**
     * Returns defaultValue both when the key is absent and when it was stored with a null value.
     */
    String removeStringOrDefault(HashMap<String, String> stringMap, String key, String defaultValue) {
        String value = stringMap.remove(key);
        return value != null ? value : defaultValue;
    }

    String removeString(HashMap<String, String> stringMap, String key) {
        return stringMap.remove(key);
    }

    /**
     * Reverses the StringUtils.encode used by putModel; returns null when the key is missing.
     */
    byte[] removeBytes(HashMap<String, String> stringMap, String key) {
        String s = stringMap.remove(key);
        return s != null ? StringUtils.decode(s) : null;
    }

    /**
     * Never returns null: a missing key or an unreadable list gives an empty list.
     */
    ArrayList loadStringList(HashMap<String, String> stringMap, String key, int encoding) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        ArrayList<byte[]> bytesList = parseBytesList(stringMap.remove(key), encoding);
        if (bytesList != null) {
            for (byte[] element : bytesList) {
                stringArrayList.add(new String(element));
            }
        }
        return stringArrayList;
    }

    /**
     * Each element is parsed with newInNull set, so elements holding no fields come back null and
     * are left out; the result is empty, never null, when nothing parses.
     */
    ArrayList loadModelList(HashMap<String, String> stringMap, String key, int encoding, ModelLoader loader, ModelLoader.LoadContext loadContext) {
        ArrayList<BaseModel> modelArrayList = new ArrayList<BaseModel>();
        ArrayList<byte[]> bytesList = parseBytesList(stringMap.remove(key), encoding);
        if (bytesList != null) {
            for (byte[] element : bytesList) {
                BaseModel model = loader.parse(element, loadContext, true);
                if (model != null) {
                    modelArrayList.add(model);
                }
            }
        }
        return modelArrayList;
    }

    /**
     * A missing key or any parse failure yields defaultValue, and the failure is logged.
     */
    JSONObject removeJson(HashMap<String, String> stringMap, String key, JSONObject defaultValue) {
        JSONObject json = defaultValue;
        try {
            String s = stringMap.remove(key);
            if (s != null) {
                json = new JSONObject(s);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        } catch (NullPointerException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }

    boolean removeFlag(HashMap<String, String> stringMap, String key) {
        return removeBoolean(stringMap, key, false);
    }

    /**
     * Only "1" reads as true; any other non-empty text reads as false, and a missing or empty
     * value gives defaultValue.
     */
    boolean removeBoolean(HashMap<String, String> stringMap, String key, boolean defaultValue) {
        String s = stringMap.remove(key);
        return !TextUtils.isEmpty(s) ? "1".equals(s) : defaultValue;
    }

    /**
     * Unlike the other loaders, this reads every entry of the map and removes none, so it expects
     * a map holding only model entries, as putModelMap writes them. Entries that fail to convert,
     * or that parse to no fields, are dropped.
     */
    HashMap loadModelMap(HashMap<String, String> stringMap, int encoding, ModelLoader loader, ModelLoader.LoadContext loadContext) {
        HashMap<String, BaseModel> holderMap = new HashMap<String, BaseModel>();
        for (Map.Entry<String, String> entry: stringMap.entrySet()) {
            if (entry != null) {
                byte[] bytes = toBytes(entry.getValue(), encoding);
                BaseModel holder = bytes == null ? null : loader.parse(bytes, loadContext, true);
                if (holder != null) {
                    holderMap.put(entry.getKey(), holder);
                }
            }
        }
        return holderMap;
    }

    BaseModel loadModel(HashMap<String, String> stringMap, String key, int encoding, ModelLoader loader, ModelLoader.LoadContext loadContext) {
        String s = this.removeString(stringMap, key);
        byte[] bytes = toBytes(s, encoding);
        return bytes == null ? null : loader.parse(bytes, loadContext, true);
    }

    /**
     * Converts bytes to map text for the given Encoding, with null for null input or an unknown
     * encoding; toBytes below is its inverse.
     */
    private String decodeText(byte[] value, int encoding) {
        String s = null;
        if (value != null) {
            if (Encoding.RAW == encoding) {
                s = StringUtils.encode(value);
            } else if (Encoding.BASE64 == encoding) {
                // Flag 0 is Base64.DEFAULT, and toBytes decodes with the same flag.
                s = Base64.encodeToString(value, 0);
            }
        }
        return s;
    }

    private byte[] toBytes(String value, int encoding) {
        byte[] bytes = null;
        if (value != null) {
            if (Encoding.RAW == encoding) {
                bytes = StringUtils.decode(value);
            } else if (Encoding.BASE64 == encoding) {
                bytes = Base64.decode(value, 0);
            }
        }
        return bytes;
    }

    /**
     * Unpacks a list packed by ByteCopier.toBytes in putList; cast failures are logged and give
     * null, which the callers turn into an empty list.
     */
    private ArrayList<byte[]> parseBytesList(String value, int encoding) {
        ArrayList<byte[]> bytesArrayList = null;
        try {
            byte[] mapBytes = this.toBytes(value, encoding);
            bytesArrayList = mapBytes != null ? ByteCopier.castList((ArrayList) ByteCopier.fromBytes(mapBytes), byte[].class) : null;
        } catch (ClassCastException e) {
            Logger.logException(e);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
        return bytesArrayList;
    }

    /**
     * Builds a fresh map on each call, lets the subclass fill it and packs it with ByteCopier;
     * ModelLoader.parse reverses this.
     */
    public final byte[] toBytes() {
        HashMap<String, String> stringMap = new HashMap<String, String>();
        this.serialize(stringMap);
        return ByteCopier.toBytes(stringMap);
    }
}
