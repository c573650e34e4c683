/*
 * Connects the fragment's pull-to-refresh list to its rvContent field and clears it on unbind. The
 * lookup fails if the view is missing or is not a PullRefreshRecyclerView.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import app.ui.ids4.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class NewsChildListFragment_ViewBinding implements Unbinder {
  private NewsChildListFragment target;

  @UiThread
  public NewsChildListFragment_ViewBinding(NewsChildListFragment target, View source) {
    this.target = target;
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsChildListFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rvContent = null;
  }
}
