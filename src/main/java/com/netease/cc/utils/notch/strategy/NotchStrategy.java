/*
 * Base for all notch strategies: subclasses supply detectNotch and queryNotchSize, and this class
 * caches their results. Padding, margin and color changes are applied only when a notch is
 * present. Detection runs once and is stored in notchPresent, while the size is queried lazily by
 * getNotchSize.
 */
package com.netease.cc.utils.notch.strategy;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

import com.netease.cc.utils.statusbar.StatusBarUtil;
import com.netease.ccgroomsdk.R;

public abstract class NotchStrategy {
    protected static final String TAG = "NotchInfo";

    protected boolean checked;
    protected boolean notchPresent;
    protected int[] notchSize;

    /**
     * hasNotch runs here, before subclass field initializers, so a subclass's detectNotch sees its
     * own instance fields still unset.
     */
    public NotchStrategy() {
        checked = false;
        notchPresent = hasNotch();
        notchSize = new int[]{0, 0};
    }

    public boolean hasNotch() {
        if (!checked) {
            notchPresent = detectNotch();
            checked = true;
        }
        return notchPresent;
    }

    public int[] getNotchSize() {
        // Re-queries whenever either dimension is 0, so a query that returns zeros is retried on
        // the next call. With no notch, the {0, 0} set at construction is returned.
        if (hasNotch() && (notchSize[0] == 0 || notchSize[1] == 0)) {
            notchSize = queryNotchSize();
        }
        return notchSize;
    }

    protected abstract boolean detectNotch();

    @Size(2)
    protected abstract int[] queryNotchSize();

    /**
     * The height is the second element; for the Oppo model PBFM00 that is 54.
     */
    public int getHeight() {
        return getNotchHeight();
    }

    public int getNotchHeight() {
        return getNotchSize()[1];
    }

    /**
     * 有刘海屏时才处理，没有刘海则不做修改
     * @param view 要设置的View
     */
    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (hasNotch()) {
            StatusBarUtil.addMargin(view,left, top, right, bottom);
        }
    }

    /**
     * 按刘海高度调整View的左右padding
     * <br>
     * （true 时移除之前增加的刘海高度，false 时增加刘海高度）
     * @param enable 是否移除已增加的刘海padding
     * @param views 需要设置的View对象数组
     */
    public void setNotchPadding(boolean enable, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        if(!hasNotch()){
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // The view tag records whether notch padding was added, so repeated calls with the
            // same flag leave the view unchanged. An untagged view counts as not padded.
            boolean hassetNotch = (Boolean) view.getTag(R.id.base_notch_view) == null ?false:(Boolean) view.getTag(R.id.base_notch_view) ;
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            if (enable && hassetNotch) {
                // Removal subtracts the notch height from each side and clamps at 0. With a height
                // of 80, a left padding of 100 becomes 20, and one of 50 becomes 0.
                int paddingLeft = view.getPaddingLeft() - getNotchHeight()>=0?view.getPaddingLeft() - getNotchHeight():0;
                int paddingRight = view.getPaddingRight() - getNotchHeight()>=0?view.getPaddingRight() - getNotchHeight():0;
                view.setTag(R.id.base_notch_view, false);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else if (!enable && !hassetNotch){
                int paddingLeft = view.getPaddingLeft() + getNotchHeight();
                int paddingRight = view.getPaddingRight() + getNotchHeight();
                view.setTag(R.id.base_notch_view, true);
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * 有刘海屏时设置颜色
     * @param color 颜色值
     */
    public void setStatusBarColor(Activity activity, @ColorInt int color) {
        if(hasNotch()){
            StatusBarUtil.setActivityNavigationBarColor(activity,color);
        }
    }

}
