/*
 * Shows FavoriteItem rows in a RecyclerView, choosing a video card holder or an empty-state holder
 * from each item's type. Rows are copied into the adapter's own list, and neither setItems nor
 * clearItems notifies the RecyclerView, so callers follow them with notifyDataSetChanged.
 */
package com.netease.ccgroomsdk.activity.myfavorite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.myfavorite.holder.FavoriteEmptyHolder;
import com.netease.ccgroomsdk.activity.myfavorite.holder.FavoriteVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FavoriteItem> items = new ArrayList<>();

    /**
     * A null list is ignored and the previous rows stay; otherwise the references are copied, so
     * later changes to the caller's list do not reach the adapter until setItems is called again.
     */
    public void setItems(List<FavoriteItem> list) {
        if (list == null) {
            return;
        }

        items.clear();
        items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position).getType();
        }
        // Out-of-range positions yield -1, a value none of the MyFavoriteFragment types uses.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FavoriteVideoViewHolder) {
            ((FavoriteVideoViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof FavoriteEmptyHolder) {
            // Both empty types share one holder class, so the item type is passed on to choose
            // which state it shows.
            int type = items.get(position).getType();
            ((FavoriteEmptyHolder) holder).showState(type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case MyFavoriteFragment.TYPE_FAVORITE:
            case MyFavoriteFragment.TYPE_CARE:
                return new FavoriteVideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ccgroomsdk__list_item_favorite_video, parent, false));
            case MyFavoriteFragment.TYPE_EMPTY_1:
                return new FavoriteEmptyHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ccgroomsdk__list_item_favorite_ui, parent, false));
            case MyFavoriteFragment.TYPE_EMPTY_2:
                return new FavoriteEmptyHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ccgroomsdk__list_item_favorite_ui, parent, false));
        }

        return null;
    }

    public void clearItems() {
        items.clear();
    }
}
