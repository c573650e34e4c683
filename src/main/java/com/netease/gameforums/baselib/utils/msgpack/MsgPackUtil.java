/*
 * Converts objects to and from MessagePack bytes through one shared Jackson ObjectMapper built on
 * a MessagePackFactory. Each conversion catches its checked exception, prints the stack trace and
 * returns null, so callers check for null instead of catching. write() first encodes the object to
 * bytes and then writes that byte array through the same mapper.
 */
package com.netease.gameforums.baselib.utils.msgpack;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class MsgPackUtil {

    private static ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());

    /**
     * Builds the Jackson type for an ArrayList whose elements are elementClass, for reading typed
     * lists.
     */
    private static <T> JavaType List(Class<?> elementClass) { return mapper.getTypeFactory().constructParametricType(ArrayList.class, elementClass);  }

    /**
     * Builds the Jackson type for a Map with String keys and Object values.
     */
    private static JavaType Map() { return mapper.getTypeFactory().constructMapType(Map.class, String.class, Object.class); }

    public static <T> byte[] toBytes(T obj){
        try {
            return mapper.writeValueAsBytes(obj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> toList(byte[] bytes) {
        List<T> list = null;
        try {
            // T is erased at runtime, so elements come back as generic Jackson values (maps,
            // lists, strings, numbers), not instances of a chosen class.
            list = mapper.readValue(bytes, new TypeReference<List<T>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Map toMap(byte[] bytes) {
        Map map = null;
        try {
            // Keys must decode as strings; values take whatever generic type Jackson picks for
            // each MessagePack value.
            map = mapper.readValue(bytes, new TypeReference<Map<String, Object>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static <T> T toObject(byte[] bytes,Class<T> clazz) {
        try {
            return mapper.readValue(bytes,  clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将对象转成msgpack格式的byte[]，再作为msgpack二进制数据写入输出流
     */
    public static boolean write(OutputStream outputStream, Object obj) {
        if(outputStream == null) {
            return false;
        }
        try {
            byte[] bytes = MsgPackUtil.toBytes(obj);
            // A null here means the object could not be serialized; the stack trace was already
            // printed.
            if (bytes == null) {
                return false;
            }
            // Writing a byte[] through the mapper stores it as one MessagePack binary value, so a
            // reader gets the binary value first and must decode the object bytes inside it.
            mapper.writeValue(outputStream, bytes);

        } catch (Exception e) {
            NELog.e(e);
            return false;
        }
        return true;
    }
}
