/*
 * Holds two live-item lists, favorites and classify, each with its own short status, plus a page
 * flag for the favorites. The boolean argument of addLiveItem, clearLiveList and getLiveList picks
 * the list, with true meaning favorites.
 */
package com.netease.ccgroomsdk.controller.myfavorite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFavoriteLiveList implements Serializable{
    private boolean isFavoriteHasPage = false;
    private short favoriteStatus = 0;
    private short classifyStatus = 0;

    /**
     * Java serialization writes both lists, so their items must be serializable too.
     */
    private List<LiveItemModel> favoriteLiveList = new ArrayList<LiveItemModel>();
    private List<LiveItemModel> classifyLiveList = new ArrayList<LiveItemModel>();

    public void addLiveItem(boolean isFavoriteLive, LiveItemModel anchorSearchInfo) {
        // Null items are skipped silently.
        if (anchorSearchInfo != null) {
            if (isFavoriteLive) {
                favoriteLiveList.add(anchorSearchInfo);
            } else {
                classifyLiveList.add(anchorSearchInfo);
            }
        }
    }

    public void clearLiveList(boolean isFavoriteLive, boolean isClearStatus) {
        if (isFavoriteLive) {
            favoriteLiveList.clear();
            // Only with isClearStatus is the matching status also set to 3; otherwise it keeps its
            // value.
            if (isClearStatus) {
                this.setFavoriteStatus((short) 3);
            }
        } else {
            classifyLiveList.clear();
            if (isClearStatus) {
                this.setClassifyStatus((short) 3);
            }
        }
    }

    public short getClassifyStatus() {
        return classifyStatus;
    }

    public short getFavoriteStatus() {
        return favoriteStatus;
    }

    public List<LiveItemModel> getLiveList(boolean isFavoriteList) {
        // Returns the live list itself, not a copy, so changes made by callers alter this object.
        return isFavoriteList ? favoriteLiveList : classifyLiveList;
    }

    public boolean isFavoriteHasPage() {
        return isFavoriteHasPage;
    }

    public void setClassifyStatus(short classifyStatus) {
        this.classifyStatus = classifyStatus;
    }

    public void setFavoriteHasPage(boolean isFavoriteHasPage) {
        this.isFavoriteHasPage = isFavoriteHasPage;
    }

    public void setFavoriteStatus(short favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    @Override
    public String toString() {
        // Omits isFavoriteHasPage, and prints the lists through each item's toString.
        final StringBuffer sb = new StringBuffer();
        sb.append("favoriteStatus:").append(favoriteStatus);
        sb.append(", classifyStatus:").append(classifyStatus);
        sb.append(", favoriteLiveList:").append(this.getLiveList(true));
        sb.append(", classifyLiveList:").append(this.getLiveList(false));
        return sb.toString();
    }
}
