/*
 * Connects SystemNoticeViewHolder's two TextView fields to views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SystemNoticeViewHolder_ViewBinding implements Unbinder {
  private SystemNoticeViewHolder target;

  @UiThread
  public SystemNoticeViewHolder_ViewBinding(SystemNoticeViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes this throw, and the message names the field.
    target.tvContent = Utils.findRequiredViewAsType(source, ResourceIds.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, ResourceIds.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNoticeViewHolder target = this.target;
    // unbind may run only once; the target reference is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTitle = null;
  }
}
