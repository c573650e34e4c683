/*
 * Reads typed values from loosely typed maps, converts between numbers, strings and raw bytes, and
 * packs maps into MsgPack bytes. Most getters go through getValue, which tries number and string
 * conversion, direct casts and byte decoding, and falls back to a default. getList and getMap
 * instead decode byte[] entries with MsgPackUtil. newPacker, put and toBytes make a single-use
 * builder whose instance and backing map come from ObjectPoolUtil.
 */
package util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDataUtil {
    /**
     * Used to turn byte[] values into strings when a String is requested.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * The null default lets each numeric getter tell a missing or unconvertible value apart from
     * zero and then apply its own default.
     */
    private static Number getNumber(Map map, String key) {
        return getValue(map, key, Number.class, null);
    }

    @NonNull
    public static List orEmptyList(List list){
        return list != null ? list: Collections.emptyList();
    }

    public static byte[] getBytes(Map map, String key) {
        return getValue(map, key, byte[].class, null);
    }

    public static double getDouble(Map map, String key) {
        return getDoubleOr(map, key, 0d);
    }

    public static float getFloat(Map map, String key) {
        return getFloatOr(map, key, 0f);
    }

    public static List getList(Map map, String key) {
        // If the entry is not already a List, it is read as byte[] and decoded as MsgPack; neither
        // case gives null.
        List value = ToolUtil.cast(map.get(key), List.class);
        if (value == null) {
            byte[] bytes = getBytes(map, key);
            if (bytes == null) {
                return null;
            }
            value = MsgPackUtil.toObject(bytes, List.class);
        }

        return value;
    }

    public static int getInt(Map map, String key) {
        return getIntOr(map, key, 0);
    }

    public static long getLong(Map map, String key) {
        return getLongOr(map, key, 0);
    }

    public static Map getMap(Map map, String key) {
        Map value = ToolUtil.cast(map.get(key), Map.class);
        if (value == null) {
            byte[] bytes = getBytes(map, key);
            if (bytes == null) {
                return null;
            }
            value = MsgPackUtil.toObject(bytes, Map.class);
        }

        return value;
    }

    /**
     * A missing key gives "" rather than null, and a Number value comes back as its decimal text,
     * for example 42 becomes "42".
     */
    public static String getString(Map map, String key) {
        return getStringOr(map, key, "");
    }

    public static String getStringOr(Map map, String key, String defValue) {
        String v = getValue(map, key, String.class, defValue);
        return v;
    }

    @NonNull
    public static Map orEmptyMap(Map map){
        return map != null ? map : Collections.emptyMap();
    }

    /**
     * Entries are never removed, so the cache keeps one entry for each distinct string ever
     * hashed.
     */
    private static final HashMap<String, Integer> hashCache = new HashMap<>();

    // Non-negative 31-bit value built from the last four bytes of the MD5 of str + "0", cached per string.
    public static int hashOf(String str) {
        Integer ret = hashCache.get(str);
        if (ret != null) {
            return ret;
        }
        String md5 = MD5Util.md5(str + "0");
        // An empty digest returns -1 without caching, so the next call tries again. Real results
        // are never negative.
        if (TextUtils.isEmpty(md5)) {
            return -1;
        }

        byte[] bytes = StringUtil.hexStringToByte(md5);
        // Masking the top byte with 0x7F clears bit 31, so a top byte of 0xFF adds only 0x7F000000
        // and the sum stays a non-negative int.
        int hashCode = ((StringUtil.getUnitInt(bytes, bytes.length - 4) & 0x7F) << 24) +
                (StringUtil.getUnitInt(bytes, bytes.length - 3) << 16) +
                (StringUtil.getUnitInt(bytes, bytes.length - 2) << 8) +
                (StringUtil.getUnitInt(bytes, bytes.length - 1));

        hashCache.put(str, hashCode);
        return hashCode;
    }

    /**
     * Checks run in a fixed order. A null map, class or value gives defValue. A Number asked for
     * as String becomes its text. A String becomes a number through Gson only for Number or Object
     * targets, which is what getNumber asks for. Then come direct casts and byte decoding.
     */
    public static <T> T getValue(Map m, String key, Class<T> tClass, T defValue) {
        if (m == null || tClass == null) {
            return defValue;
        }

        Object value = m.get(key);
        if (value == null) {
            return defValue;
        }

        if (value instanceof Number && tClass.isAssignableFrom(String.class)) {
            return (T) String.valueOf(value);
        }

        // Because of isAssignableFrom(Number.class), an Integer.class target skips parsing, so the
        // String "12" is not turned into 12.
        if (value instanceof String && tClass.isAssignableFrom(Number.class)) {
            T ret = parseJson((String) value, tClass);
            if (ret != null) {
                return ret;
            }
        }

        // boolean.class.isAssignableFrom(Boolean.class) is false, so boxed values reach primitive
        // targets only through the ToolUtil.isPrimitiveEquals check.
        if (ToolUtil.isPrimitiveEquals(tClass) || tClass.isAssignableFrom(value.getClass())) {
            return (T) value;
        }

        if (value.getClass().isAssignableFrom(byte[].class)) {
            T ret = decodeBytes((byte[]) value, tClass);
            if (ret != null) {
                return ret;
            }
        }

        return defValue;
    }

    /**
     * Works like getValue without the map lookup and without the Number-to-String and
     * String-to-Number steps, so those conversions happen only for map reads.
     */
    public static <T> T coerceValue(Object value, Class<T> tClass, T defValue) {
        if (value == null || tClass == null) {
            return defValue;
        }

        if (ToolUtil.isPrimitiveEquals(tClass) || tClass.isAssignableFrom(value.getClass())) {
            return (T) value;
        }

        if (value.getClass().isAssignableFrom(byte[].class)) {
            T ret = decodeBytes((byte[]) value, tClass);
            if (ret != null) {
                return ret;
            }
        }

        return defValue;
    }

    private static <T> T parseJson(String str, Class<T> tClass) {
        return GsonUtil.INSTANCE.toObject(str, tClass);
    }

    /**
     * Reads start at offset 0 in ByteBuffer's default big-endian order, for example bytes 00 00 00
     * 2A read as int give 42. Only the long branch checks the length, and the first branch that
     * matches wins, so a Number target gets a long from 8 or more bytes and a float otherwise.
     */
    private static <T> T decodeBytes(byte[] value, Class<T> tClass) {
        if (tClass.isAssignableFrom(String.class)) {
            return (T) new String(value, UTF8_CHARSET);
        }

        ByteBuffer buffer = ByteBuffer.wrap(value);
        if ((tClass.isAssignableFrom(Long.class) || tClass.isAssignableFrom(long.class))
                && buffer.remaining() >= 8) {
            return (T) (Object) buffer.getLong();
        }

        if (tClass.isAssignableFrom(Float.class) || tClass.isAssignableFrom(float.class)) {
            return (T) (Object) buffer.getFloat();
        }

        if (tClass.isAssignableFrom(Integer.class) || tClass.isAssignableFrom(int.class)) {
            return (T) (Object) buffer.getInt();
        }

        if (tClass.isAssignableFrom(Double.class) || tClass.isAssignableFrom(double.class)) {
            return (T) (Object) buffer.getDouble();
        }

        // Only the primitive char and short classes match here, not Character or Short.
        if (tClass.isAssignableFrom(char.class)) {
            return (T) (Object) buffer.getChar();
        }

        if (tClass.isAssignableFrom(short.class)) {
            return (T) (Object) buffer.getShort();
        }

        // Null sends the caller back to its defValue.
        return null;
    }

    public static String asString(Object value, String defValue){
        return coerceValue(value, String.class, defValue);
    }

    public static Number asNumber(Object value){
        return coerceValue(value, Number.class, null);
    }

    public static double getDoubleOr(Map map, String key, double defValue){
        Number v = getNumber(map, key);
        return v != null ? v.doubleValue() : defValue;
    }

    /**
     * intValue truncates and wraps, for example 3.9 gives 3 and the long 4294967301 (2^32 + 5)
     * gives 5.
     */
    public static int getIntOr(Map map, String key, int defValue){
        Number v = getNumber(map, key);
        return v != null ? v.intValue() : defValue;
    }

    public static int asIntOr(Object value, int defValue){
        Number v = asNumber(value);
        return v != null ? v.intValue() : defValue;
    }

    public static float getFloatOr(Map map, String key, float defValue){
        Number v = getNumber(map, key);
        return v != null ? v.floatValue() : defValue;
    }

    public static short getShortOr(Map map, String key, short defValue){
        Number v = getNumber(map, key);
        return v != null ? v.shortValue() : defValue;
    }

    public static boolean getBoolean(Map map, String key) {
        return getBooleanOr(map, key, false);
    }

    public static boolean getBooleanOr(Map map, String key, boolean defValue){
        // Passing boolean.class relies on the primitive-class branch in getValue; the result is
        // unboxed on return.
        Boolean v = getValue(map, key, boolean.class, defValue);
        return v;
    }

    public static byte getByteOr(Map map, String key, byte defValue) {
        Byte value = getValue(map, key, byte.class, defValue);
        return value;
    }

    public static char getCharOr(Map map, String key, char defValue) {
        Character value = getValue(map, key, char.class, defValue);
        return value;
    }

    public static long getLongOr(Map map, String key, long defValue){
        Number v = getNumber(map, key);
        return v != null ? v.longValue() : defValue;
    }

    public static MapPacker newPacker() {
        // A packer released by an earlier toBytes can be handed out again, so reset clears the
        // entries it still holds.
        MapPacker p = ObjectPoolUtil.obtain(MapPacker.class, new MapPacker());
        p.reset();
        return p;
    }

    @NonNull
    public static String nonNullString(String value){
        return value == null ? "" : value;
    }

    /**
     * Collects entries with chained put calls, then toBytes serializes them and gives the packer
     * back to ObjectPoolUtil. After toBytes it must not be used again, because newPacker may hand
     * it out and clear it.
     */
    public static class MapPacker {
        Map values;

        private void reset() {
            getValues().clear();
        }

        private Map<String, Object> getValues(){
            if (values == null) {
                // The backing map also comes from ObjectPoolUtil and may still hold old entries,
                // so it is cleared once it is obtained.
                values = ObjectPoolUtil.obtain(Map.class, new HashMap<String, Object>());
                values.clear();
            }
            return values;
        }

        public MapPacker put(String key, Object value) {
            getValues().put(key, value);
            return this;
        }

        public byte[] toBytes() {
            byte[] bytes = MsgPackUtil.toBytes(getValues());
            // The bytes are produced before the release, so a later reuse of this packer cannot
            // change the returned array.
            ObjectPoolUtil.release(this);
            return bytes;
        }
    }
}
