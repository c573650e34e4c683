/*
 * Parses a broadcast message rule from JSON and decides whether it applies to a given room,
 * channel and message source type. fromJson() reads the "data" object, collecting target ids (for
 * room- or channel-targeted types), exclusion lists and an optional display template. matches()
 * then checks the exclusions and the broadcast type against the caller's ids. Rules sort with
 * higher priority first.
 */
package com.netease.ccgroomsdk.OooO0OO.model;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRule implements Comparable {

    public int broadcastType;

    public int priority = 0; // 优先级
    public String name;
    public String content;
    public MessageTemplate template;

    protected int[] targetIds; // 针对房间或频道的规则，关联的房间或频道
    protected int[] excludedRoomIds; // 排除的房间
    protected int[] excludedChannelIds; // 排除的频道

    /**
     * Returns null when o or its "data" object is missing. Several fields are read but their
     * values are discarded.
     */
    public static MessageRule fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return null;
        }
        MessageRule instance = new MessageRule();
        instance.broadcastType = data.optInt("bctype");
        data.optInt("for_mobile");
        instance.priority = data.optInt("priority");
        instance.name = data.optString("name");
        data.optString("msg_name");
        instance.content = data.optString("content");
        data.optString("link");
        JSONObject extraData = data.optJSONObject("extra_data");
        if (extraData != null) {
            JSONArray array = null;
            // Only types 4 and 5 read target ids. Any other type leaves array null, so targetIds
            // becomes null.
            if (instance.broadcastType == 4) {
                array = extraData.optJSONArray("room_ids");
            } else if (instance.broadcastType == 5) {
                array = extraData.optJSONArray("channel_ids");
            }
            instance.targetIds = parseIntArray(array);
            if (extraData.has("exclude_room")) {
                instance.excludedRoomIds = parseIntArray(extraData.optJSONArray("exclude_room"));
            }
            if (extraData.has("exclude_channel")) {
                instance.excludedChannelIds = parseIntArray(extraData.optJSONArray("exclude_channel"));
            }
            JSONObject additional = extraData.optJSONObject("additional");
            if (additional != null) {
                additional.optInt("source_appid");
            }
        }
        // template stays null when there is no "template" object, even though a MessageTemplate is
        // built here.
        MessageTemplate template = new MessageTemplate();
        JSONObject jsonTemplate = data.optJSONObject("template");
        if (jsonTemplate != null) {
            template.method = jsonTemplate.optString("method");
            template.textColor = jsonTemplate.optString("text_color");
            jsonTemplate.optString("bg_color");
            jsonTemplate.optString("border_color");
            jsonTemplate.optString("icon");
            instance.template = template;
        }
        return instance;
    }

    @Override
    public int compareTo(@NonNull Object info) {
        return compareByPriority((MessageRule) info);
    }

    @Override
    public String toString() {
        return "name:" + name + ", priority:" + priority;
    }

    /**
     * Type 1 matches any source, 2 needs source 1 or 5, and 3 needs source 2, 3 or 6. Type 4 needs
     * roomId among targetIds and type 5 needs roomChannelId among them. Types 1 to 5 also require
     * the room and channel not to be excluded. Type 6 matches even excluded rooms, and any other
     * type never matches. Example: type 4 with room_ids [100, 200] and roomId 200 matches, but
     * with no targets it does not.
     */
    public boolean matches(
            int msgSrcType,
            int roomChannelId, int roomId) {
        boolean match = false;
        switch (broadcastType) {
            case 1: // 全服
                match = isNotExcluded(roomChannelId, roomId);
                break;
            case 2:
                match = isNotExcluded(roomChannelId, roomId) && (msgSrcType == 1 || msgSrcType == 5);
                break;
            case 3:
                match = isNotExcluded(roomChannelId, roomId) && (msgSrcType == 2 || msgSrcType == 3 || msgSrcType == 6);
                break;
            case 4: // 指定房间
                match = isNotExcluded(roomChannelId, roomId) && containsId(targetIds, roomId);
                break;
            case 5: // 指定频道
                match = isNotExcluded(roomChannelId, roomId) && containsId(targetIds, roomChannelId);
                break;
            case 6: // 全服
                match = true;
                break;
        }
        return match;
    }

    protected static int[] parseIntArray(JSONArray jArray) {
        // A missing or empty array gives null, which containsId treats as "no ids". Entries that
        // are not numbers become 0 through optInt.
        if (jArray == null || jArray.length() <= 0) {
            return null;
        }
        int[] array = new int[jArray.length()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = jArray.optInt(i);
        }
        return array;
    }

    private boolean isNotExcluded(int roomChannelId, int roomId) {
        // A hit on either the channel list or the room list excludes the rule.
        return !containsId(excludedChannelIds, roomChannelId) && !containsId(excludedRoomIds, roomId);
    }

    private boolean containsId(int[] array, int roomId) {
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == roomId) {
                return true;
            }
        }
        return false;
    }

    public int compareByPriority(@NonNull MessageRule info) {
        // Reversed order, so higher priority sorts first. Example: priority 5 against 3 gives -1,
        // putting 5 ahead. compareTo casts its argument, so a non-MessageRule throws
        // ClassCastException.
        return priority < info.priority ? 1 : (priority == info.priority ? 0 : -1);
    }
}
