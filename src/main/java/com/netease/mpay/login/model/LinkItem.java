/*
 * A single link entry with an id, a name, an icon URL and a target URL, stored under the
 * single-digit keys in K.
 */
package com.netease.mpay.login.model;

import java.util.HashMap;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

public class LinkItem extends BaseModel {
    public String id;
    public String name;
    public String iconUrl;
    public String url;

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, K.K_ID, id);
        putString(map, K.K_NAME, name);
        putString(map, K.K_ICON_URL, iconUrl);
        putString(map, K.K_URL, url);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        // Reads the same four keys that serialize writes, so a round trip restores every field.
        id = removeString(map, K.K_ID);
        name = removeString(map, K.K_NAME);
        iconUrl = removeString(map, K.K_ICON_URL);
        url = removeString(map, K.K_URL);
    }

    /**
     * Changing these keys means maps stored under the old keys no longer load into the fields.
     */
    static class K {
        public static final String K_ID = "0";
        public static final String K_NAME = "1";
        public static final String K_ICON_URL = "2";
        public static final String K_URL = "3";

    }
}
