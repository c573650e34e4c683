/*
 * Assigns ChannelNoticeViewHolder's tvChannel from the row layout and clears it on unbind; a
 * missing or wrongly typed view makes the lookup fail.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChannelNoticeViewHolder_ViewBinding implements Unbinder {
  private ChannelNoticeViewHolder target;

  @UiThread
  public ChannelNoticeViewHolder_ViewBinding(ChannelNoticeViewHolder target, View source) {
    this.target = target;

    target.tvChannel = Utils.findRequiredViewAsType(source, ResourceIds.tv_channel, "field 'tvChannel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelNoticeViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChannel = null;
  }
}
