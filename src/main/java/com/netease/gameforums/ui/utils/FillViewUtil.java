package com.netease.gameforums.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Fills a plain container (no RecyclerView) with one item view per data entry. Item views and
 * their holders are kept in the container and reused on the next fill; surplus ones are removed.
 */
public class FillViewUtil {

    /**
     * Binds one item view; created once per item view and kept in its tag.
     */
    public abstract static class FillViewHolder<D> {
        public final View itemView;
        D data;

        public FillViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The data bound last.
         */
        public D getData() {
            return data;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }

        /**
         * @param reused true when the item view was kept from an earlier fill
         */
        public abstract void onBindData(D data, int position, boolean reused);
    }

    public interface ItemCreator<D, VH extends FillViewHolder> {
        VH onCreateViewHolder(View view, D data, int position);
    }

    @SuppressWarnings("unchecked")
    public static <D, VH extends FillViewHolder> void fillView(List<D> data, ViewGroup container, @LayoutRes int layoutId, ItemCreator<D, VH> creator) {
        if (container == null) {
            return;
        }
        int count = data == null ? 0 : data.size();
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View itemView = container.getChildAt(i);
            boolean reused = itemView != null && itemView.getTag(layoutId) instanceof FillViewHolder;
            if (!reused) {
                if (itemView != null) {
                    container.removeViewAt(i);
                }
                itemView = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                container.addView(itemView, i);
                itemView.setTag(layoutId, creator.onCreateViewHolder(itemView, data.get(i), i));
            }
            FillViewHolder<D> holder = (FillViewHolder<D>) itemView.getTag(layoutId);
            holder.data = data.get(i);
            holder.onBindData(holder.data, i, reused);
        }
    }

    /**
     * Removes the item views; the next fill inflates new ones.
     */
    public static void clear(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Removes the item views with their holders, as when the container is released.
     */
    public static void destroy(ViewGroup container) {
        clear(container);
    }

    /**
     * A creator that builds the holder through its (View) constructor, or (Outer, View) for an
     * inner class of the given outer instance.
     */
    public static <D, VH extends FillViewHolder> ItemCreator<D, VH> simpleImpl(Class<VH> holderClass, Object... outer) {
        return (view, data, position) -> {
            try {
                if (outer.length > 0) {
                    Constructor<VH> constructor = holderClass.getDeclaredConstructor(outer[0].getClass(), View.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(outer[0], view);
                }
                Constructor<VH> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + holderClass, e);
            }
        };
    }
}
