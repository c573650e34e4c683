/*
 * Finds IMTimeViewHolder's required tvTime view, failing if it is absent or not a TextView, and
 * nulls it on unbind, which throws if called twice.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IMTimeViewHolder_ViewBinding implements Unbinder {
  private IMTimeViewHolder target;

  @UiThread
  public IMTimeViewHolder_ViewBinding(IMTimeViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, ResourceIds.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
