/*
 * Adds edge spacing to items in a four-column RecyclerView grid, so only the outer rows and
 * columns get offsets while inner items touch. It reads each item's adapter position and span
 * index from GridLayoutManager layout params, so the list must use a GridLayoutManager with four
 * spans.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int bottomOffset = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 2.5f);
    	// The position divided by 4 gives the row in a four-column grid.
    	int rowIndex = layoutParams.getViewAdapterPosition() / 4;
        // Rounds up: 10 items give 10 / 4 = 2, plus one for the remainder, 3 rows, so position 9
        // (row 2) gets the bottom offset.
        int rowCount = parent.getAdapter().getItemCount() / 4;
        if (parent.getAdapter().getItemCount() % 4 != 0) {
            rowCount = rowCount + 1;
        }
        outRect.top = 0;
        // A position of -1, which RecyclerView reports for a view it is removing, divides to row 0
        // in Java and gets the first-row offset.
        if (rowIndex == 0) {
            // A negative offset pulls the first row up by 2 dp.
            outRect.top = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, -2.0f);
        }

        outRect.bottom = 0;
        if (rowIndex == rowCount - 1) {
            outRect.bottom = bottomOffset;
        }

        outRect.left = 0;
        if (layoutParams.getSpanIndex() == 0) {
            // The same 2.5 dp value is used for the left, right and bottom edges.
            outRect.left = bottomOffset;
        }

        outRect.right = 0;
        if (layoutParams.getSpanIndex() == 3) {
            outRect.right = bottomOffset;
        }
    }
}
