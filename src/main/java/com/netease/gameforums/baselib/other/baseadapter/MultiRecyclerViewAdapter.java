package com.netease.gameforums.baselib.other.baseadapter;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器：按 AdapterItem.getItemType 选用 appendHolder 注册的 ViewHolder
 */
public class MultiRecyclerViewAdapter<T extends AdapterItem> extends BaseRecyclerViewAdapter<T> {
    private final SparseArray<Class<? extends BaseAdapterViewHolder>> holders = new SparseArray<>();

    public MultiRecyclerViewAdapter(Context context) {
        super(context);
    }

    public MultiRecyclerViewAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public MultiRecyclerViewAdapter<T> appendHolder(Class<? extends BaseAdapterViewHolder> holderClass, int itemType) {
        holders.put(itemType, holderClass);
        return this;
    }

    /**
     * Items of a type that no holder is registered for are left out (the IM client hands its table
     * markers on under a chat's key, next to the chat's messages).
     */
    @Override
    public void addMore(List<T> list) {
        List<T> shown = new ArrayList<>();
        for (T item : list == null ? shown : list) {
            if (holders.get(item.getItemType()) != null) {
                shown.add(item);
            }
        }
        super.addMore(shown);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected Class<? extends BaseAdapterViewHolder> getHolderClass(int viewType) {
        return holders.get(viewType);
    }
}
