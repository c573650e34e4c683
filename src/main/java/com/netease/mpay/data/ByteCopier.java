package com.netease.mpay.data;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Bytes of stored models: copies, Java serialization, and the encryption of a store's data. */
public class ByteCopier {
    /** Copies src[from, to) into dst at dstPos. */
    public static void copy(byte[] src, int from, int to, byte[] dst, int dstPos) {
        System.arraycopy(src, from, dst, dstPos, to - from);
    }

    public static byte[] toBytes(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    /** The object the bytes hold, or null when they hold none. */
    public static Object fromBytes(byte[] bytes) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /** The map when each key and value has the given types; else a ClassCastException. */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> castMap(HashMap map, Class<K> keyType, Class<V> valueType) {
        if (map != null) {
            for (Object entry : map.entrySet()) {
                keyType.cast(((Map.Entry) entry).getKey());
                valueType.cast(((Map.Entry) entry).getValue());
            }
        }
        return (HashMap<K, V>) map;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> castList(ArrayList list, Class<T> type) {
        if (list != null) {
            for (Object element : list) {
                type.cast(element);
            }
        }
        return (ArrayList<T>) list;
    }

    /** The store's key: derived from the app and the store's name. */
    private static byte[] storeKey(Context context, String storeName) {
        return StringUtils.digest((context.getPackageName() + "/" + storeName).getBytes());
    }

    public static byte[] encrypt(byte[] data, Context context, String storeName) {
        return AesUtil.encrypt(data, storeKey(context, storeName));
    }

    /** The plain bytes of a stored, encrypted preference value, or null. */
    public static byte[] readPreference(byte[] stored, Context context, String storeName) {
        return stored == null || stored.length == 0 ? null : AesUtil.decrypt(stored, storeKey(context, storeName));
    }
}
