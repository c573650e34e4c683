/*
 * An abstract view holder for a plain item type T; each subclass supplies the layout resource it
 * inflates.
 */
package com.netease.gameforums.baselib.other.baseadapter;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class BaseSimpleRecyclerViewHolder<T> extends BaseAdapterViewHolder<T> {

    public BaseSimpleRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract int inflateLayoutResourceId();
}
