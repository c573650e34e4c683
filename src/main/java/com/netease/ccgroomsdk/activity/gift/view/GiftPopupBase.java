/*
 * Base for the gift count popups: stores the context and style, then calls the subclass's initView
 * from the constructor, so the content view exists as soon as construction ends.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.widget.PopupWindow;

import com.netease.ccgroomsdk.activity.gift.callback.GiftResultListener;

/**
 * 送礼弹框：选择数量、输入数量
 */
public abstract class GiftPopupBase extends PopupWindow {

    public Context context;
    public GiftResultListener callback;
    public int style = 1;

    public GiftPopupBase(Context context, int style) {
        this.context = context;

        this.style = style;

        // Runs before any subclass constructor body or field initializer, so initView can rely
        // only on context and style.
        initView();
    }

    protected abstract void initView();

    public void setCallback(GiftResultListener callback) {
        this.callback = callback;
    }

}
