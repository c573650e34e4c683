/*
 * A server response holding a title, a subtitle and a list of items. Each Serializable ListItem
 * pairs a display name and an integer code with a string value.
 */
package com.netease.mpay.server.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemListResponse extends BaseResponse2{
    public String title;
    public String subtitle;
    public ArrayList<ListItem> items;

    public static class ListItem implements Serializable {
        public String name;
        public int code;
        public String value;
        public ListItem(String name, int code, String value) {
            this.name = name;
            this.code = code;
            this.value = value;
        }
    }
}
