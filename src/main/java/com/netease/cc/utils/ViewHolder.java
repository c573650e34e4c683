/*
 * Caches an item view's children for list reuse: obtain either inflates a new item and stores the
 * holder in its tag, or returns the holder already in a recycled view's tag. Child lookups go
 * through a per-holder SparseArray so findViewById runs once per found id. The setters return the
 * holder for chaining.
 */
package com.netease.cc.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;
    public View itemView;

    public ViewHolder() {
        views = new SparseArray<View>();
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            holder.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder.itemView.setTag(holder);
            return holder;
        } else {
            // The view must have come from obtain: a view with another tag throws
            // ClassCastException, and one with no tag returns null.
            return (ViewHolder) convertView.getTag();
        }
    }

    private <T extends View> T findCachedView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, and null reads as not cached, so the next call searches
            // again.
            views.put(viewId, view);
        }
        return (T) view;
    }


    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        return findCachedView(viewId);
    }



        public ViewHolder setText(int viewId, String value){
            ((TextView) findCachedView(viewId)).setText(value);
            return this;
        }



        public ViewHolder setVisible(int viewId, boolean visible) {
            View view = findCachedView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }


}
