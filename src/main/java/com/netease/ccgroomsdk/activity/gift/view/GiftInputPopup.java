/*
 * Shows a numeric keyboard in a popup so the user can type a gift count, and turns the keyboard's
 * string results into an int for the shared result callback. The base constructor runs initView,
 * which builds the keyboard and registers this popup as its listener, so the constructor body and
 * setMaxCount can then configure it. showAtView replaces the full-screen size with a fixed 224 by
 * 208 dp box centred over the anchor.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.gift.callback.StringEventListener;

public class GiftInputPopup extends GiftPopupBase implements StringEventListener {

    /**
     * Assigned by initView while the base constructor runs; it must stay without an initializer,
     * because a field initializer would run after the super constructor and reset it to null.
     */
    private GiftNumKeyboard keyboard;

    public GiftInputPopup(Context context, int style, int defaultNum) {
        super(context, style);
        if (keyboard != null) {
            keyboard.setDigitNum(String.valueOf(defaultNum));
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        keyboard = new GiftNumKeyboard(context);
        keyboard.setOnKeyboardEventListener(this);
        setContentView(keyboard);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onSuccess(String input) {
        // Reports the count but leaves the popup open; only onError dismisses it.
        if (callback != null) {
            int giftNum = getGiftNum(input);
            callback.onResult(false,giftNum,null);
        }
    }

    @Override
    public void onError(String tips) {
        if (callback != null) {
            // The tips text goes through the same parsing as normal input, so an empty tip reports
            // a count of 0.
            int giftNum = getGiftNum(tips);
            callback.onResult(false,giftNum,null);
        }
        dismiss();
    }

    @SuppressLint("RtlHardcoded")
    public void showAtView(View anchor,boolean top) {
        if (anchor == null) {
            return;
        }
        int w = DensityUtil.dpToPx(context,224f);
        int h = DensityUtil.dpToPx(context,208f);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor: an anchor at x=100 that is 300 px wide, with w=448 px,
        // gives x = 100 + (300 - 448) / 2 = 26.
        int x = location[0] + (anchor.getWidth() - w)/2;
        // Puts the popup's bottom edge 10 dp below the anchor's top, so the two overlap.
        int y = location[1] - h + DensityUtil.dpToPx(context,10f);
        setWidth(w);
        setHeight(h);
        showAtLocation(anchor,Gravity.NO_GRAVITY,x,y);
    }

    public void setMaxCount(int max) {
        if (keyboard != null) {
            keyboard.setMax(max);
        }
    }

    private int getGiftNum(String input) {
        return StringUtils.isEffectivelyEmpty(input) ? 0 : StringUtils.parseIntOrZero(input);
    }

}
