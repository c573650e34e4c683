package com.netease.cc.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that logs, instead of crashing on, the inconsistency RecyclerView reports
 * when its adapter changes during a layout pass.
 */
public class CatchLayoutCrashGridLayoutManager extends GridLayoutManager {

    public CatchLayoutCrashGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.e("CatchLayoutCrash", "onLayoutChildren", e);
        }
    }
}
