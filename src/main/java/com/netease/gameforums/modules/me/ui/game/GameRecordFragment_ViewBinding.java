/*
 * Connects GameRecordFragment's rvContent field to the PullRefreshRecyclerView found in a root
 * view, and clears it on unbind.
 */
package com.netease.gameforums.modules.me.ui.game;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class GameRecordFragment_ViewBinding implements Unbinder {
  private GameRecordFragment target;

  @UiThread
  public GameRecordFragment_ViewBinding(GameRecordFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRecordFragment target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
