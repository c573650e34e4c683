/*
 * Static record of post guids already handled, kept separately per message type, so clearing one
 * type leaves the others intact. Values are Void and always stored as null; only whether a key is
 * present matters.
 */
package app.friendcircle.parser;

import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;

public class ProcessedGuidCache {
    private static final HashMap<IMMessageType, HashMap<String, Void>> guidsByType =
            new HashMap<>();

    public static boolean contains(IMMessageType type, String guid) {
        HashMap<String, Void> integerHashMap = guidsByType.get(type);
        // A type with no inner map counts as not containing any guid.
        return integerHashMap != null && integerHashMap.containsKey(guid);
    }

    public static void add(IMMessageType type, String guid) {
        HashMap<String, Void> integerHashMap = guidsByType.get(type);
        // The inner map for a type is created on the first add for that type.
        if(integerHashMap == null) {
            integerHashMap = new HashMap<>();
            guidsByType.put(type, integerHashMap);
        }

        integerHashMap.put(guid, null);
    }

    /**
     * Empties one type's guids but keeps its inner map registered. clearAll instead drops every
     * type at once.
     */
    public static void clear(IMMessageType type) {
        HashMap<String, Void> integerHashMap = guidsByType.get(type);
        if(integerHashMap == null) {
            return;
        }

        integerHashMap.clear();
    }

    public static void clearAll() {
        guidsByType.clear();
    }
}
