/*
 * Shows a loading row whose frame animation runs while the row is bound and is rewound and stopped
 * when the row detaches. Each holder owns one AnimationDrawable, created in the constructor and
 * set on the progress image.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res.common.generated.DrawableRes2;
import app.res.common.generated.LayoutIds;
import app.res2.ViewIds;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.common.model.friendcircle.CircleLoadingInfo;

public class LoadingCircleViewHolder extends BaseMultiRecyclerViewHolder<CircleLoadingInfo> {

    /**
     * Field initializers run right after super(itemView), so these lookups already see the item
     * view.
     */
    private ImageView progress = (ImageView) findViewById(ViewIds.view_progress);

    private TextView desc = (TextView) findViewById(ViewIds.tv_desc);

    AnimationDrawable fireDrawable;

    public LoadingCircleViewHolder(@NonNull View itemView) {
        super(itemView);

        // The cast requires dr_loading to be a frame-animation drawable; any other type throws
        // ClassCastException.
        fireDrawable = (AnimationDrawable) getContext().getResources().getDrawable(DrawableRes2.drawable_loading);
        progress.setImageDrawable(fireDrawable);
    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutIds.item_circle_loading;
    }

    @Override
    protected void onDetachToWindow() {
        // Rewinds to frame 0, hides the drawable, and stops it, so the animation starts clean on
        // the next bind.
        if (fireDrawable != null) {
            fireDrawable.selectDrawable(0);
            fireDrawable.setVisible(false, true);
            fireDrawable.stop();
        }
        progress.setImageDrawable(null);
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleLoadingInfo> adapter,
                           CircleLoadingInfo data, int position) {
        if (fireDrawable != null) {
            // setVisible with restart set to true resets the animation to its first frame, and
            // start then runs it.
            fireDrawable.setVisible(true, true);
            fireDrawable.start();
        }
    }
}
