/*
 * Event object carrying a raw list passed in at construction.
 */
package com.netease.ccgroomsdk.activity.events;

import java.util.List;

public class ItemListEvent {

    public  List items;

    public  ItemListEvent( List list) {
        this.items = list;
    }
}
