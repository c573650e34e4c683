/*
 * Binds the header's tvRecommand field to the tv_recommand view and nulls it on unbind. Calling
 * unbind twice throws, because the first call clears the target.
 */
package com.netease.gameforums.modules.friends.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

public class FocusFragment$HeaderHolder_ViewBinding implements Unbinder {
  private FocusFragment.HeaderHolder target;

  @UiThread
  public FocusFragment$HeaderHolder_ViewBinding(FocusFragment.HeaderHolder target, View source) {
    this.target = target;

    target.tvRecommand = Utils.findRequiredViewAsType(source, ViewIds.tv_recommand, "field 'tvRecommand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusFragment.HeaderHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvRecommand = null;
  }
}
