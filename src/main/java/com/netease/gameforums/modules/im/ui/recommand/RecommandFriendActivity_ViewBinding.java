/*
 * Connects RecommandFriendActivity's rvContent field to the rv_content RecyclerView through
 * ButterKnife, and clears it on unbind.
 */
package com.netease.gameforums.modules.im.ui.recommand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ResourceIds;

public class RecommandFriendActivity_ViewBinding implements Unbinder {
  private RecommandFriendActivity target;

  @UiThread
  public RecommandFriendActivity_ViewBinding(RecommandFriendActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a RecyclerView; the string names the field in that
    // failure message.
    target.rvContent = Utils.findRequiredViewAsType(source, ResourceIds.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandFriendActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
