package com.netease.gameforums.baselib.other.baseadapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(View view, int position, T item);
}
