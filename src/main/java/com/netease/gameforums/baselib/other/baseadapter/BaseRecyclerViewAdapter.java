package com.netease.gameforums.baselib.other.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.unsafe.NeUnSafe;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：ViewHolder 按类注册，由反射创建（先取其布局，再以布局 View 调用 (View) 构造方法；
 * 非静态内部类的外部实例由 outher 传入）
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseAdapterViewHolder<T>> {
    protected final Context context;
    protected List<T> datas;
    private Object outer;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    private OnViewHolderBindListener onViewHolderBindListener;

    public interface OnViewHolderBindListener {
        void onViewHolderBind(@NonNull BaseAdapterViewHolder baseViewHolder);
    }

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    protected abstract Class<? extends BaseAdapterViewHolder> getHolderClass(int viewType);

    public BaseRecyclerViewAdapter<T> outher(Object outer) {
        this.outer = outer;
        return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseAdapterViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends BaseAdapterViewHolder> holderClass = getHolderClass(viewType);
        if (holderClass == null) {
            throw new IllegalStateException("no holder for view type " + viewType);
        }
        int layoutId = NeUnSafe.INSTANCE.newInstance(holderClass).inflateLayoutResourceId();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        try {
            boolean inner = holderClass.getEnclosingClass() != null && !Modifier.isStatic(holderClass.getModifiers());
            if (inner) {
                Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                c.setAccessible(true);
                return (BaseAdapterViewHolder<T>) c.newInstance(outer, itemView);
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (BaseAdapterViewHolder<T>) c.newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not create " + holderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterViewHolder<T> holder, int position) {
        T item = getItem(position);
        holder.itemView.setOnClickListener(onItemClickListener == null ? null
                : v -> onItemClickListener.onItemClick(v, indexOf(holder), holder.getData()));
        holder.itemView.setOnLongClickListener(onItemLongClickListener == null ? null
                : v -> onItemLongClickListener.onItemLongClick(v, indexOf(holder), holder.getData()));
        holder.bind(this, item, position);
        if (onViewHolderBindListener != null) {
            onViewHolderBindListener.onViewHolderBind(holder);
        }
    }

    /** The holder's place among this adapter's items, the headers of a HeaderFooterAdapter around it left out. */
    private static int indexOf(BaseAdapterViewHolder<?> holder) {
        RecyclerView list = (RecyclerView) holder.itemView.getParent();
        RecyclerView.Adapter<?> shown = list == null ? null : list.getAdapter();
        return holder.getAdapterPosition() - (shown instanceof HeaderFooterAdapter ? ((HeaderFooterAdapter) shown).getHeaderCount() : 0);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseAdapterViewHolder<T> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetachToWindow();
    }

    @Override
    public void onViewRecycled(@NonNull BaseAdapterViewHolder<T> holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 替换全部数据，null 视为空
     */
    public void updateData(List<T> list) {
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    public void addData(int position, T item) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public void addMore(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = datas.size();
            datas.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void remove(T item) {
        int index = datas.indexOf(item);
        if (index >= 0) {
            datas.remove(index);
            notifyItemRemoved(index);
        }
    }

    public BaseRecyclerViewAdapter<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public BaseRecyclerViewAdapter<T> setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
        return this;
    }

    public void setOnViewHolderBindListener(OnViewHolderBindListener listener) {
        this.onViewHolderBindListener = listener;
    }
}
