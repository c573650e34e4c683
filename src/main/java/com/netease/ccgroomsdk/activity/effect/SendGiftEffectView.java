/*
 * Horizontal row holding a gift view from the inflated layout, followed by one image per decimal
 * digit of the gift count, taken from digitResIds. showGiftCount adds digit images without
 * removing earlier ones, so calling it twice appends a second number.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public class SendGiftEffectView extends LinearLayout {

    public static int[] digitResIds = {
            R.drawable.ccgroomsdk__img_effect_num_0,
            R.drawable.ccgroomsdk__img_effect_num_1,
            R.drawable.ccgroomsdk__img_effect_num_2,
            R.drawable.ccgroomsdk__img_effect_num_3,
            R.drawable.ccgroomsdk__img_effect_num_4,
            R.drawable.ccgroomsdk__img_effect_num_5,
            R.drawable.ccgroomsdk__img_effect_num_6,
            R.drawable.ccgroomsdk__img_effect_num_7,
            R.drawable.ccgroomsdk__img_effect_num_8,
            R.drawable.ccgroomsdk__img_effect_num_9};

    private GiftView giftView;

    public SendGiftEffectView(Context context) {
        this(context, null);
    }

    public SendGiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendGiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ccgroomsdk__layout_send_gift_effect, this);
        setOrientation(HORIZONTAL);
        giftView = (GiftView) findViewById(R.id.ccgroomsdk__gift_view);
    }

    public void showGiftCount(GiftModel gift, int count) {
        giftView.showGift(gift);
        //求出最高位的除数
        int mulDivision = 1;
        // For 305 the divisor ends at 100; for 0 the loop exits at once and the divisor stays 1,
        // so a single 0 digit is shown.
        int c = count;
        while (c != 0) {
            c = c / 10;
            if (c == 0) {
                break;
            }
            mulDivision *= 10;
        }

        //逐位填充数字
        while (mulDivision != 0) {
            // Emits the quotient and keeps the remainder: 305 yields 3 (remainder 5), 0 (remainder
            // 5) and 5. The count must be non-negative, since a negative quotient would index
            // outside digitResIds.
            addDigit(count / mulDivision);
            count = count % mulDivision;
            mulDivision /= 10;
        }
    }

    /**
     * The digit indexes digitResIds, so it must be 0–9; each image wraps its content and is
     * centred vertically in the row.
     */
    private void addDigit(@IntRange(from = 0, to = 9) int digitNum) {
        ImageView digitImageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        digitImageView.setImageResource(digitResIds[digitNum]);
        addView(digitImageView, lp);
    }
}
