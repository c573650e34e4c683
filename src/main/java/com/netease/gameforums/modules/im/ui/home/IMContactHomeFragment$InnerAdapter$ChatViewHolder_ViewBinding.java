/*
 * Binds the icon, name and chat views of a channel row to a ChatViewHolder by looking each up in
 * the row view, and clears those fields again on unbind.
 */
package com.netease.gameforums.modules.im.ui.home;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class IMContactHomeFragment$InnerAdapter$ChatViewHolder_ViewBinding implements Unbinder {
    private IMContactHomeFragment.InnerAdapter.ChatViewHolder holder;

    @UiThread
    public IMContactHomeFragment$InnerAdapter$ChatViewHolder_ViewBinding(IMContactHomeFragment.InnerAdapter.ChatViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup is required: a missing id or a view of another type fails at once, with the
        // quoted field name in the message.
        holder.ivIcon = Utils.findRequiredViewAsType(source, ResourceIds.iv_icon, "field 'ivIcon'", NEImageView.class);
        holder.tvFun = Utils.findRequiredViewAsType(source, ResourceIds.tv_fun, "field 'tvFun'", TextView.class);
        holder.tvChat = Utils.findRequiredViewAsType(source, ResourceIds.tv_chat, "field 'tvChat'", NETextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IMContactHomeFragment.InnerAdapter.ChatViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference before clearing fields makes a second unbind hit the check above.
        this.holder = null;

        holder.ivIcon = null;
        holder.tvFun = null;
        holder.tvChat = null;
    }
}
