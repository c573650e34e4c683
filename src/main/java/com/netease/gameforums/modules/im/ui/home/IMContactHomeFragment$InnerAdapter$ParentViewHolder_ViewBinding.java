/*
 * Binds the group title and arrow views of a contact group row to a ParentViewHolder and clears
 * them on unbind; unbinding twice throws.
 */
package com.netease.gameforums.modules.im.ui.home;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IMContactHomeFragment$InnerAdapter$ParentViewHolder_ViewBinding implements Unbinder {
    private IMContactHomeFragment.InnerAdapter.ParentViewHolder holder;

    @UiThread
    public IMContactHomeFragment$InnerAdapter$ParentViewHolder_ViewBinding(IMContactHomeFragment.InnerAdapter.ParentViewHolder holder, View source) {
        this.holder = holder;

        // Both views are required, so a layout without either id fails here rather than at bind
        // time.
        holder.tvName = Utils.findRequiredViewAsType(source, ResourceIds.tv_name, "field 'tvName'", TextView.class);
        holder.ivArrow = Utils.findRequiredViewAsType(source, ResourceIds.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IMContactHomeFragment.InnerAdapter.ParentViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tvName = null;
        holder.ivArrow = null;
    }
}
