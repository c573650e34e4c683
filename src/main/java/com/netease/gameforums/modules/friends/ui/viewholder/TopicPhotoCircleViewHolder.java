/*
 * Reuses the photo circle cell for topic lists, with two changes: the divider is drawn above the
 * cell, and tags on the cell do not respond to taps.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.modules.friendcircle.viewholder.BaseCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.viewholder.PhotoCircleViewHolder;

public class TopicPhotoCircleViewHolder extends PhotoCircleViewHolder
{

    public TopicPhotoCircleViewHolder(@NonNull View itemView)
    {
        super(itemView);
    }

    @Override
    public BaseCircleViewHolder.DividerPosition onApplyDividerPosition()
    {
        return BaseCircleViewHolder.DividerPosition.ON_TOP;
    }

    @Override
    protected boolean isTagClickAble()
    {
        return false;
    }
}
