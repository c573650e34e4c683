/*
 * Positions and fills a gift detail bubble beside a tapped grid cell, with an arrow pointing back
 * at the cell. showAt reads the anchor's on-screen rectangle, then runs computeY, computeX and
 * layoutArrow in that order. The three share the placement field and the mutable width and height.
 * applyAnimationStyle then picks an enter/exit style that matches the placement and the cell's
 * column. The remaining helpers fill the content: the tag badge, the icon, the width growth for
 * long text, and the effect tip string.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.callback.GiftCallback;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

/**
 * Gift detail bubble placed next to a grid cell. placement records where it sits: 0 above, 1
 * below, 2 to the right, 3 to the left.
 */
public class GiftDetailPopup extends PopupWindow {

    /**
     * Window size in pixels. computeY and adjustWidth change these in place, and showAt passes
     * them to setWidth/setHeight, so they hold whatever size the last layout produced.
     */
    protected int width;
    protected int height;
    protected int margin;
    protected int placement = 0;
    /**
     * Only used modulo 4 by applyAnimationStyle, where remainders 2 and 3 pick the middle and
     * right styles and anything else the left one.
     */
    protected int columnIndex;
    protected int arrowSize;
    /**
     * Subtracted from the anchor's centre when an arrow margin is set, so the arrow lines up with
     * the centre of the cell.
     */
    protected int arrowOffset;
    protected boolean showThirdText = false;
    /**
     * When set, buildEffectTip returns a single fixed tip and ignores the effect and feature
     * lists.
     */
    protected boolean effectOnlyOne;

    protected View contentView;
    protected TextView nameText;
    protected TextView detailText;
    protected TextView primaryText;
    protected TextView secondaryText;
    protected TextView thirdText;
    protected Button actionButton;
    protected TextView titleText;
    protected View tagIcon;
    protected ImageView iconView;
    protected ImageView arrowTop;
    protected ImageView arrowRight;
    protected ImageView arrowBottom;
    protected ImageView arrowLeft;
    protected LinearLayout contentLayout;
    protected GiftModel giftModel;
    protected Context context;
    protected GiftCallback listener;

    public void setListener(GiftCallback listener) {
        this.listener = listener;
    }

    /**
     * Tries above, then below, then right, then left, and returns the top y. For side placements y
     * stays at the anchor's top.
     */
    protected int computeY(Rect loc) {
        int y = loc.top;
        // Example: loc.top 500, height 300, margin 10 gives 500 - 310 = 190, which is 0 or more,
        // so the bubble goes above at y 190.
        if (y - height - margin >= 0) {
            y = loc.top - height - margin;
            placement = 0;
            // Moves the above-placed bubble down by 11dp, so it overlaps the gap toward the cell.
            // At density 3 the y of 190 becomes 223.
            y += DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 11);
        } else if (loc.bottom + height + margin <= AppResHelper.getScreenHeight()) {
            y = loc.bottom + margin;
            placement = 1;
        } else if (loc.right + width + arrowSize + margin <= AppResHelper.getScreenWidth()) {
            placement = 2;
            // Side placements trade arrowSize of height for width, since the arrow moves from the
            // top or bottom edge to a side edge.
            height -= arrowSize;
            width += arrowSize;
        } else {
            placement = 3;
            height -= arrowSize;
            width += arrowSize;
        }
        return y;
    }

    /**
     * Must run after computeY, because it reads placement. Example: columnIndex 6 gives 6 % 4 = 2,
     * so an above-placed bubble gets the middle_bottom style. Side placements ignore the column.
     */
    protected void applyAnimationStyle() {
        switch (placement) {
            case 0:
                if (columnIndex % 4 == 2) {
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_middle_bottom);
                } else if (columnIndex % 4 == 3) {
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_right_bottom);
                } else
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_left_bottom);
                break;
            case 1:
                if (columnIndex % 4 == 2) {
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_middle_top);
                } else if (columnIndex % 4 == 3) {
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_right_top);
                } else
                    setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_left_top);
                break;
            case 2:
                setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_left_top);
                break;
            case 3:
                setAnimationStyle(R.style.ccgroomsdk__GiftDetailInfoAnim_right_top);
                break;
        }
    }

    public void showAt(View anchor) {
        if (anchor == null) return;
        Rect rect = new Rect();
        // The visible rectangle is in screen coordinates, which matches the x and y given to
        // showAtLocation with NO_GRAVITY.
        anchor.getGlobalVisibleRect(rect);
        // The order matters: computeY sets placement and may change width and height, which
        // computeX and layoutArrow then use.
        int y = computeY(rect);
        int x = computeX(rect);
        layoutArrow(rect, x, y);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        applyAnimationStyle();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    protected void loadIcon(String url) {
        // A null url leaves the icon view's visibility as it was, so an icon shown for an earlier
        // model can stay visible.
        if (url == null) return;
        iconView.setVisibility(View.VISIBLE);
        ImageLoadHelper.displayImageDefault(url, iconView);
    }

    /**
     * Tags 2, 3 and 4 show the badge with their own drawable. Tag 1 and any unknown value hide it.
     * adjustWidth reads this visibility, so this should run before it.
     */
    protected void updateTag() {
        switch (giftModel.tag) {
            case 1:
                tagIcon.setVisibility(View.GONE);
                break;
            case 2:// activity
                tagIcon.setVisibility(View.VISIBLE);
                tagIcon.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_activity);
                break;
            case 3:// lucky
                tagIcon.setVisibility(View.VISIBLE);
                tagIcon.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_lucky);
                break;
            case 4:
                tagIcon.setVisibility(View.VISIBLE);
                tagIcon.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_star);
                break;
            default:
                tagIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Widens the bubble when its text row needs more than 155dp. Because width is read by showAt,
     * the change only shows on the next showAt.
     */
    protected void adjustWidth() {
        int maxWidth = DensityUtil.dpToPx(context, 155);
        float showWidth = 0;
        if (primaryText != null) {
            showWidth += primaryText.getPaint().measureText(primaryText.getText().toString());
        }
        if (secondaryText != null) {
            showWidth += secondaryText.getPaint().measureText(secondaryText.getText().toString());
            // Adds 4dp for the gap between the primary and secondary texts.
            showWidth += DensityUtil.dpToPx(context, 4);
        }
        if (tagIcon.getVisibility() == View.VISIBLE) {
            showWidth += DensityUtil.dpToPx(context, 35);
        }
        // The third text sits on its own line, so it competes with the row by maximum rather than
        // adding to it.
        if (showThirdText && thirdText != null) {
            showWidth = Math.max(showWidth, thirdText.getPaint().measureText(thirdText.getText().toString()));
        }
        // Example at density 3: the limit is 465px, so a measured 500px row adds 35px to both the
        // window width and the content layout's width.
        if (showWidth > maxWidth) {
            width += (int) showWidth - maxWidth;
            if (contentLayout != null) {
                // Assumes contentLayout sits in a RelativeLayout; other parent params would fail
                // the cast.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                rlp.width += (int) showWidth - maxWidth;
                contentLayout.setLayoutParams(rlp);
            }
        }
        // The name and title may use the window width minus 140dp. That 140dp is reserved for the
        // rest of their row.
        int restrictWidth = width - DensityUtil.dpToPx(context, 140);
        if (nameText != null) nameText.setMaxWidth(restrictWidth);
        if (titleText != null) titleText.setMaxWidth(restrictWidth);
    }

    /**
     * Must run after computeY, since the side cases depend on placement and on the width that
     * computeY may have grown.
     */
    protected int computeX(Rect loc) {
        int x;
        int screenWidth = AppResHelper.getScreenWidth();
        switch (placement) {
            case 0:
            case 1:
                x = loc.left;
                // Keeps an 8dp gap at the right screen edge. Example: screen 1080, width 600, left
                // 700, 8dp = 24 gives 1300 > 1056, so x becomes 456.
                if (x + width > screenWidth - DensityUtil.dpToPx(context, 8)) {
                    x = screenWidth - DensityUtil.dpToPx(context, 8) - width;
                }
                break;
            case 2:
                x = loc.right + margin;
                break;
            // Any placement other than 0–2 falls through to the left-side position.
            default:
            case 3:
                x = loc.left - width - margin;
                break;
        }
        return x;
    }

    /**
     * Shows exactly one of the four arrows and sets its margin relative to the popup's origin. The
     * margins are changed on the existing layout params before showAt sets the content view.
     */
    protected void layoutArrow(Rect loc, int x, int y) {
        int relX = loc.left - x;
        int relY = loc.top - y;
        // The negative margin pulls the arrow 4.5dp over the bubble edge, so it joins the body
        // instead of floating beside it.
        int offset = DensityUtil.dpToPx(context, -4.5f);
        switch (placement) {
            case 0:
                // Example: anchor left 700, width 200, and x 456 give relX 244, so the bottom
                // arrow starts at 244 + 100 - arrowOffset.
                arrowBottom.setVisibility(View.VISIBLE);
                arrowTop.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) arrowBottom.getLayoutParams())
                        .setMargins(relX + (loc.right - loc.left) / 2 - arrowOffset, offset, 0, 0);
                break;
            case 1:
                arrowBottom.setVisibility(View.GONE);
                arrowTop.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) arrowTop.getLayoutParams())
                        .setMargins(relX + (loc.right - loc.left) / 2 - arrowOffset, 0, 0, offset);
                break;
            case 2:
                arrowBottom.setVisibility(View.GONE);
                arrowTop.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) arrowRight.getLayoutParams())
                        .setMargins(0, relY + (loc.bottom - loc.top) / 2 - arrowOffset, offset, 0);
                break;
            case 3:
                arrowBottom.setVisibility(View.GONE);
                arrowTop.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) arrowLeft.getLayoutParams())
                        .setMargins(offset, relY + (loc.bottom - loc.top) / 2 - arrowOffset, 0, 0);
                break;
        }
    }

    /**
     * Returns an empty string when effectString is null or when no entry matches.
     */
    protected String buildEffectTip(String effectString, String featureString) {
        String desc = "";
        if (effectString == null) return desc;
        if (effectOnlyOne) {
            desc = AppResHelper.getString(R.string.ccgroomsdk__txt_gift_effect_only_one_tips);
        } else {
            // Effects and features are comma lists paired by index. The first index whose feature
            // contains the marker text chooses the effect inserted into the tip.
            String[] effectArray = effectString.split(",");
            String[] featureArray = featureString.split(",");
            if (effectArray.length > 0) {
                for (int i = 0; i < effectArray.length; i++) {
                    // Example: effects "a,b" and features "x,<marker>" match at index 1, giving
                    // the tip formatted with "b". Extra effects without a feature entry are
                    // skipped by the length check.
                    if (i < featureArray.length
                            && featureArray[i] != null
                            && featureArray[i].contains("横幅")) {
                        desc = AppResHelper.getString(R.string.ccgroomsdk__txt_gift_effect_tips, effectArray[i]);
                        break;
                    }
                }
            }
        }
        return desc;
    }
}
