/*
 * Attaches AllFollowFragment's rvContent to the view with id rv_content under the given root, and
 * unbind clears that field again.
 */
package com.netease.gameforums.modules.me.ui.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.ui.ids3.ViewIds;

import com.netease.gameforums.baselib.widget.NERecyclerView;

public class AllFollowFragment_ViewBinding implements Unbinder {
  private AllFollowFragment target;

  @UiThread
  public AllFollowFragment_ViewBinding(AllFollowFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", NERecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFollowFragment target = this.target;
    // A second unbind throws rather than doing nothing, because target is set to null on the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
