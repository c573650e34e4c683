/*
 * Pairs a grid view type with an optional playback model; the one-argument constructor leaves the
 * model null, and the fragment uses it for the bottom row.
 */
package com.netease.ccgroomsdk.activity.highlights;

import com.netease.ccgroomsdk.controller.highlight.model.LivePlaybackModel;

public class HighlightsItem {
    public static final int HIGHLIGHT = 1; //精彩回看
    public static final int HIGHLIGHT_BOTTOM = 2;//精彩回看底部模块
    private int viewType;
    private LivePlaybackModel model;

    public HighlightsItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public LivePlaybackModel getModel() {
        return model;
    }

    public HighlightsItem(int viewType, LivePlaybackModel model) {
        this.viewType = viewType;
        this.model = model;
    }
}
