/*
 * Connects the four row views of a union member item to the fields of InnerViewHolder by looking
 * up each id inside the row view, and clears those fields again on unbind.
 */
package com.netease.gameforums.modules.im.ui.union;

import app.forum.common.im.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class UnionMembersActivity$InnerViewHolder_ViewBinding implements Unbinder {

  private UnionMembersActivity.InnerViewHolder target;

  @UiThread
  public UnionMembersActivity$InnerViewHolder_ViewBinding(
      UnionMembersActivity.InnerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has another
    // type, and the quoted field name goes into that error message.
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", UserAvatarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.btnFocus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btnFocus'", NETextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionMembersActivity.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind call trips the null
    // check above instead of running twice.
    this.target = null;

    target.layoutAvatar = null;
    target.tvName = null;
    target.tvState = null;
    target.btnFocus = null;
  }
}
