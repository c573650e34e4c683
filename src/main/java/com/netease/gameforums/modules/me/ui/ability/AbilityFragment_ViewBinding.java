/*
 * Butterknife Unbinder for AbilityFragment: the constructor finds the PullRefreshRecyclerView with
 * id rv_content in the given root view and assigns it to rvContent, and unbind sets that field
 * back to null.
 */
package com.netease.gameforums.modules.me.ui.ability;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class AbilityFragment_ViewBinding implements Unbinder {
  private AbilityFragment fragment;

  @UiThread
  public AbilityFragment_ViewBinding(AbilityFragment target, View source) {
    this.fragment = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is dropped on the first unbind, so a repeated call throws
    // IllegalStateException.
    AbilityFragment target = this.fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.fragment = null;

    target.rvContent = null;
  }
}
