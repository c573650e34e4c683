/*
 * Feeds a two-column highlights grid from a list of HighlightsItem that it holds by reference, so
 * the owner changes that list and then notifies the adapter. Each item's view type picks the
 * layout and holder in onCreateViewHolder, and only video rows receive data in onBindViewHolder.
 */
package com.netease.ccgroomsdk.activity.highlights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.highlights.holder.BottomViewHolder;
import com.netease.ccgroomsdk.activity.highlights.holder.VideoViewHolder;

import java.util.List;

public class HighlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HighlightsItem> items;

    public HighlightsAdapter(List<HighlightsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list yield -1 instead of throwing, which matches neither HIGHLIGHT
        // nor HIGHLIGHT_BOTTOM; the fragment's span lookup also calls this method.
        if (position >= 0 && position < items.size()) {
            return items.get(position).getViewType();
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HighlightsItem item = items.get(position);
        // Bottom rows carry no model and need no binding, so only video holders are bound.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.bind(item.getModel());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HighlightsItem.HIGHLIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccgroomsdk__list_item_high_light_video, parent, false);
            return new VideoViewHolder(v);
        }

        if (viewType == HighlightsItem.HIGHLIGHT_BOTTOM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccgroomsdk__list_item_high_light_bottom, parent, false);
            return new BottomViewHolder(v);
        }
        return null;
    }


}
