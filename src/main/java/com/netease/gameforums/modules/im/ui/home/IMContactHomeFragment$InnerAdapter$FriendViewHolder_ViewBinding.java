/*
 * Binds the avatar, name, state and chat views of a friend row to a FriendViewHolder from the row
 * view, and releases them on unbind; a second unbind throws because the holder reference is
 * already gone.
 */
package com.netease.gameforums.modules.im.ui.home;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class IMContactHomeFragment$InnerAdapter$FriendViewHolder_ViewBinding implements Unbinder {
    private IMContactHomeFragment.InnerAdapter.FriendViewHolder holder;

    @UiThread
    public IMContactHomeFragment$InnerAdapter$FriendViewHolder_ViewBinding(IMContactHomeFragment.InnerAdapter.FriendViewHolder holder, View source) {
        this.holder = holder;

        // Required lookups fail immediately if an id is missing or the view is not the expected
        // type, naming the quoted field.
        holder.viewAvatar = Utils.findRequiredViewAsType(source, ResourceIds.view_avatar, "field 'viewAvatar'", UserAvatarLayout.class);
        holder.tvName = Utils.findRequiredViewAsType(source, ResourceIds.tv_name, "field 'tvName'", TextView.class);
        holder.tvState = Utils.findRequiredViewAsType(source, ResourceIds.tv_state, "field 'tvState'", TextView.class);
        holder.tvChat = Utils.findRequiredViewAsType(source, ResourceIds.tv_chat, "field 'tvChat'", NETextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IMContactHomeFragment.InnerAdapter.FriendViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Clearing the fields lets the holder stop referencing the row's views once unbound.
        holder.viewAvatar = null;
        holder.tvName = null;
        holder.tvState = null;
        holder.tvChat = null;
    }
}
