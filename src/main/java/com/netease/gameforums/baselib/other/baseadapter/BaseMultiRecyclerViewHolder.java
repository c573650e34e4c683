/*
 * An abstract view holder for multi-type lists; each subclass supplies the layout resource it
 * inflates.
 */
package com.netease.gameforums.baselib.other.baseadapter;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class BaseMultiRecyclerViewHolder<T extends AdapterItem> extends BaseAdapterViewHolder<T> {

    public BaseMultiRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract int inflateLayoutResourceId();
}
