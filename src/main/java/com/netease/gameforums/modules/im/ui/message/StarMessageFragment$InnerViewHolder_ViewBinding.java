/*
 * Connects the six view fields of StarMessageFragment.InnerViewHolder to views found under a row's
 * root view, and clears them again in unbind, so the holder's fields hold views only between
 * construction and unbind.
 */
package com.netease.gameforums.modules.im.ui.message;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;

public class StarMessageFragment$InnerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which makes any later unbind call throw.
   */
  private StarMessageFragment.InnerViewHolder target;

  @UiThread
  public StarMessageFragment$InnerViewHolder_ViewBinding(StarMessageFragment.InnerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view of the given type to exist. The quoted field name is handed to
    // Utils so that a missing or mistyped view can be reported by name.
    target.layoutAvatar = Utils.findRequiredViewAsType(source, ResourceIds.layout_avatar, "field 'layoutAvatar'", UserAvatarLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, ResourceIds.tv_nick, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, ResourceIds.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, ResourceIds.tv_content, "field 'tvContent'", TextView.class);
    target.tvExtra = Utils.findRequiredViewAsType(source, ResourceIds.tv_extra, "field 'tvExtra'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, ResourceIds.layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarMessageFragment.InnerViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAvatar = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvExtra = null;
    target.layoutContent = null;
  }
}
