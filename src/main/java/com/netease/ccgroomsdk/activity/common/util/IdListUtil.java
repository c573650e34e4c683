package com.netease.ccgroomsdk.activity.common.util;

import org.json.JSONArray;

/**
 * Id lists kept as text, "1,2,3", in the gift config.
 */
public class IdListUtil {

    /** Null for empty text; entries that are not numbers are skipped. */
    public static int[] parseIdList(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                ids[n] = Integer.parseInt(part.trim());
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        int[] result = new int[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    public static String toIdString(int[] ids) {
        JSONArray array = new JSONArray();
        for (int i = 0; ids != null && i < ids.length; i++) {
            array.put(ids[i]);
        }
        return toIdString(array);
    }

    /** Descriptions joined the way getOptionsDesc splits them: "a,b". */
    public static String joinDescriptions(String[] descriptions) {
        return android.text.TextUtils.join(",", descriptions);
    }

    /** Empty text for a null or empty array. */
    public static String toIdString(JSONArray ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(ids.optInt(i));
        }
        return sb.toString();
    }
}
