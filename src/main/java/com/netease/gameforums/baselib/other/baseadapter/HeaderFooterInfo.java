package com.netease.gameforums.baselib.other.baseadapter;

import android.view.View;

/**
 * 列表头部或尾部的一个 View 及其 viewType（头部 -2 起递减，尾部 -99 起递减）
 */
public class HeaderFooterInfo {
    public final View view;
    public final int viewType;
    private int height;
    private int width;

    public HeaderFooterInfo(View view, int viewType) {
        this.view = view;
        this.viewType = viewType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
