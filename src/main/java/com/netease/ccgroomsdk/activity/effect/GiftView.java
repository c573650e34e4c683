/*
 * Frame layout that inflates the gift layout and shows one gift picture, loading the model's
 * picture URL into its image view with a default drawable as placeholder.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public class GiftView extends FrameLayout {

    private ImageView picView;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor chains to the three-argument one, so picView is found before showGift can
     * run.
     */
    private void initView() {
        inflate(getContext(), R.layout.ccgroomsdk__layout_gift_view, this);
        picView = (ImageView) findViewById(R.id.ccgroomsdk__img_gift_pic);
    }

    public void showGift(GiftModel gift) {
        ImageLoadHelper.displayWithPlaceholder(picView, gift.picUrl, R.drawable.ccgroomsdk__img_gift_default);
    }
}
