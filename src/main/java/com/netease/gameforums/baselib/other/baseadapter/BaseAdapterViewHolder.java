package com.netease.gameforums.baselib.other.baseadapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的 ViewHolder，由 BaseRecyclerViewAdapter 按 inflateLayoutResourceId 创建并绑定数据
 */
public abstract class BaseAdapterViewHolder<T> extends RecyclerView.ViewHolder {
    protected T data;
    private boolean recycled;
    private BaseRecyclerViewAdapter<T> adapter;

    public BaseAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract int inflateLayoutResourceId();

    public abstract void onBindData(@NonNull BaseRecyclerViewAdapter<T> adapter, T data, int position);

    void bind(BaseRecyclerViewAdapter<T> adapter, T data, int position) {
        this.adapter = adapter;
        this.data = data;
        recycled = false;
        onBindData(adapter, data, position);
    }

    void recycle() {
        recycled = true;
    }

    /**
     * True once the adapter recycled this holder, until it is bound again.
     */
    public boolean isRecycled() {
        return recycled;
    }

    /**
     * Called when the item view leaves the window.
     */
    protected void onDetachToWindow() {
    }

    public T getData() {
        return data;
    }

    public BaseRecyclerViewAdapter<T> getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
