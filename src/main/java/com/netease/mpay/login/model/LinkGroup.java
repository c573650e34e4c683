/*
 * Holds a list of link items plus any extra string pairs, writing the items as a nested list and
 * keeping keys it does not know so they are written back.
 */
package com.netease.mpay.login.model;

import java.util.ArrayList;
import java.util.HashMap;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

public class LinkGroup extends BaseModel {
    public ArrayList<LinkItem> items;
    public HashMap<String, String> extras;

    public LinkGroup() {
        items = new ArrayList<>();
        extras = new HashMap<>();
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putAll(map, extras);
        putList(map, K.K_ITEMS, items, Encoding.RAW);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        items = loadModelList(map, K.K_ITEMS, Encoding.RAW, new ModelLoader() {
            @Override
            public BaseModel create(LoadContext ctx) {
                return new LinkItem();
            }
        }, ctx);

        // Whatever is left in the map after the items are read becomes extras, so serialize can
        // put it back.
        extras = map;
    }

    static class K {
        public static final String K_ITEMS = "0";
    }
}
