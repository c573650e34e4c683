package com.netease.gameforums.baselib.other.baseadapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
