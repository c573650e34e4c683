/*
 * Response holding a list of items, each with an id, title, description and hot/enabled flags,
 * plus a lookup of an item by its id.
 */
package com.netease.mpay.server.response;

import android.support.annotation.Nullable;

import java.util.ArrayList;

public class ItemList extends BaseResponse2 {

    public static class Item {

        public int id;
        public String title;
        public String desc;
        public boolean hot;
        public boolean enabled;

        public Item(int id, String title, String desc, boolean hot, boolean enabled) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.hot = hot;
            this.enabled = enabled;
        }
    }

    /**
     * Starts empty, but it is public and could be set to null, which is why findById checks for
     * null.
     */
    public ArrayList<Item> items = new ArrayList<Item>();

    /**
     * Scans in list order, skips null entries and returns the first item whose id matches. It
     * returns null when the list is null, empty or has no match. With duplicate ids the earliest
     * entry wins.
     */
    @Nullable
    public Item findById(int id) {
        if (items == null) {
            return null;
        }
        for (Item item : items) {
            if (item != null) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }
}
