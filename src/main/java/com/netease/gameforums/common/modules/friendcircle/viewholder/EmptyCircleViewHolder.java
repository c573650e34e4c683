/*
 * Shows the empty-state row from item_circle_empty and makes it visible on each bind. Nothing from
 * the bound data reaches the view.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res.common.generated.LayoutIds;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.common.model.friendcircle.CircleEmptyInfo;

public class EmptyCircleViewHolder extends BaseMultiRecyclerViewHolder<CircleEmptyInfo> {

    public EmptyCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutIds.item_circle_empty;
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleEmptyInfo> adapter,
                           CircleEmptyInfo data, int position) {
        // This runs on every bind, so a recycled row always ends up visible whatever state it was
        // left in.
        itemView.setVisibility(View.VISIBLE);
    }
}
