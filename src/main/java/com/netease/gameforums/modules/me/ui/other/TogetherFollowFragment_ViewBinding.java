/*
 * Binds the fragment's list view from its root view, and unbind releases it. The lookup throws if
 * the view is missing or is not an NERecyclerView.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.baselib.widget.NERecyclerView;

public class TogetherFollowFragment_ViewBinding implements Unbinder {
  private TogetherFollowFragment target;

  @UiThread
  public TogetherFollowFragment_ViewBinding(TogetherFollowFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", NERecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TogetherFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind hits the exception above rather than clearing
    // fields again.
    this.target = null;

    target.rvContent = null;
  }
}
