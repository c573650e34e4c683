package com.netease.gameforums.modules.friends.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

import app.resource.id.ViewIds;

/**
 * Binds the feed list of FocusFragment.
 */
public class FocusFragment_ViewBinding implements Unbinder {
  private FocusFragment target;

  @UiThread
  public FocusFragment_ViewBinding(FocusFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvContent = null;
  }
}
