/*
 * Shows the state of a gift page in a text view, using a top drawable and a message for loading,
 * failed, empty and hidden. setStatus switches between the states. A click listener set from
 * outside is only stored, and is attached only while the failed state is shown, so taps act as a
 * retry just then.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

public class GiftPageStatusTxtView extends AppCompatTextView {

    /**
     * Chooses between the gift-list and package empty messages in status 1. Setting it to true
     * also hides the view.
     */
    private boolean giftPage = false;
    private OnClickListener clickListener;

    public GiftPageStatusTxtView(Context context) {
        this(context, null);
    }

    public GiftPageStatusTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(AppResHelper.getColor(R.color.color_999999));
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setStatus(0);
    }

    public void setIsGiftPage(boolean giftPage) {
        this.giftPage = giftPage;
        if (giftPage) {
            setStatus(2);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener; setStatus decides when it is actually attached through super.
        clickListener = l;
    }

    public void setStatus(int statusId) {
        // Status values other than 0, -1, 1 and 2 change nothing.
        switch (statusId) {
            // loading
            case 0:
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ccgroomsdk__img_loading, 0, 0);
                setText(R.string.ccgroomsdk__tip_loading);
                setVisibility(View.VISIBLE);
                super.setOnClickListener(null);
                break;
            // load failed, click to retry
            case -1:
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ccgroomsdk__img_page_load_failed, 0, 0);
                setText(R.string.ccgroomsdk__tip_load_data_fail);
                setVisibility(View.VISIBLE);
                super.setOnClickListener(clickListener);
                break;
            // empty
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ccgroomsdk__gift_empty_140, 0, 0);
                setText(giftPage ? R.string.ccgroomsdk__txt_gift_empty : R.string.ccgroomsdk__txt_gift_package_empty);
                setVisibility(VISIBLE);
                super.setOnClickListener(null);
                break;
            // hidden
            case 2:
                // Only a VISIBLE view is hidden, so an INVISIBLE one keeps its state and any
                // attached listener.
                if (getVisibility() == View.VISIBLE) {
                    setVisibility(View.GONE);
                    super.setOnClickListener(null);
                }
                break;
        }
    }
}
