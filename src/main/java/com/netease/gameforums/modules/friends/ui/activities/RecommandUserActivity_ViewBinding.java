/*
 * Binds the activity's rvContent field to the rv_content view and nulls it again on unbind. A
 * second unbind throws, because the first call drops the target reference.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

public class RecommandUserActivity_ViewBinding implements Unbinder {
  private RecommandUserActivity target;

  @UiThread
  public RecommandUserActivity_ViewBinding(RecommandUserActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandUserActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvContent = null;
  }
}
