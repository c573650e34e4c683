/*
 * Pairs a row type from MyFavoriteFragment's TYPE_ constants with an optional LiveItemModel; the
 * type-only constructor leaves the model null, as MyFavoriteFragment does for empty-state rows.
 */
package com.netease.ccgroomsdk.activity.myfavorite;

import com.netease.ccgroomsdk.controller.myfavorite.model.LiveItemModel;

public class FavoriteItem {

    private LiveItemModel liveItem;
    private int type;

    public FavoriteItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public LiveItemModel getLiveItem() {
        return liveItem;
    }

    public FavoriteItem(int type, LiveItemModel model) {
        this.type = type;
        liveItem = model;
    }
}
