/*
 * Places a tip bubble below or above an anchor view, with an arrow under the anchor's centre.
 * onShowAt measures the content and centres it on the anchor. It shifts the bubble left if it
 * would pass the right screen edge and flips it above the anchor if it would pass the bottom edge.
 * It then shows the matching arrow with its margin set under the anchor centre. The tip text view
 * is cached once the content view is set, so a click listener can be attached.
 */
package com.netease.ccgroomsdk.activity.myfavorite;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.widget.BasePopupWindow;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;

/**
 * 关注提示气泡弹窗
 */
public class FollowTipPopup extends BasePopupWindow {

    /**
     * Both dp values are converted once, at class initialisation, using CCGRoomSDKMgr.mContext.
     */
    private static final int arrowGap = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 9f);
    private static final int arrowOffset = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 2.5f);
    private TextView tipText;

    /**
     * Takes effect only after onContentViewSet has found the text view; a null listener is
     * ignored.
     */
    public void setTipClickListener(View.OnClickListener listener) {
        if (listener != null && tipText != null) {
            tipText.setOnClickListener(listener);
        }
    }

    @Override
    protected void onShowAt(int whichScreen) {
        Rect anchor = getAnchorRect();
        View anchorView = getAnchorView();
        if (anchor == null || anchorView == null) {
            return;
        }

        int xOff = 0;
        int yOff;

        // 先测量内容视图，之后才能拿到宽高
        measurePopup();

        View arrowUp = getContentView().findViewById(R.id.arrow_top);
        View arrowBottom = getContentView().findViewById(R.id.arrow_below);
        int anchorCenter = (anchor.left + anchor.right) / 2;

        int entryWidth = getContentView().getMeasuredWidth();
        int entryHeight = getContentView().getMeasuredHeight();
        int arrowHeight = arrowUp.getMeasuredHeight();
        int arrowWidth = arrowUp.getMeasuredWidth();

        // The smaller screen dimension serves as the right edge and the larger as the bottom edge.
        int min = AppResHelper.getMinScreenSize();
        int max = AppResHelper.getMaxScreenSize();

        int center = entryWidth / 2;
        xOff = anchorCenter - center;

        yOff = anchor.bottom;

        int ax = center - arrowWidth / 2;
        boolean isArrowBottom = false;

        // Example: an anchor from 300 to 340 has centre 320, so a 300-wide bubble starts at 170
        // and would end at 470, past a 360 edge; it moves to 60 and the arrow offset becomes 260
        // minus half the arrow width, still under 320.
        if (xOff + entryWidth > min) {//空间不足，左偏移
            xOff = min - entryWidth;
            ax = anchorCenter - xOff - arrowWidth / 2;
        }

        if (yOff + entryHeight > max) {//下方空间不足，向上弹出
            isArrowBottom = true;
            yOff = anchor.top - entryHeight;
        }

        if (isArrowBottom) {
            arrowUp.setVisibility(View.GONE);
            arrowBottom.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) arrowBottom.getLayoutParams()).leftMargin = ax - arrowOffset;
            yOff += arrowGap;
        } else {
            arrowBottom.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams()).leftMargin = ax - arrowOffset;
            yOff -= arrowGap;
        }

        showAtLocation(anchorView, Gravity.START | Gravity.TOP, xOff, yOff);
    }

    @Override
    protected void onContentViewSet() {
        if (getContentView() != null) {
            tipText = getContentView().findViewById(R.id.ccgroomsd__follow_tips_tv);
        }
    }
}
