package com.netease.gameforums.baselib.other.baseadapter;

import android.content.Context;

import java.util.List;

/**
 * 只有一种 ViewHolder 的列表适配器
 */
public class SimpleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {
    private Class<? extends BaseAdapterViewHolder> holderClass;

    public SimpleRecyclerViewAdapter(Context context) {
        super(context);
    }

    public SimpleRecyclerViewAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public SimpleRecyclerViewAdapter<T> setHolder(Class<? extends BaseAdapterViewHolder> holderClass) {
        this.holderClass = holderClass;
        return this;
    }

    @Override
    protected Class<? extends BaseAdapterViewHolder> getHolderClass(int viewType) {
        return holderClass;
    }
}
