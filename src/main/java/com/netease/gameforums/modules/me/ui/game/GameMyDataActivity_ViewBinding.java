/*
 * Connects GameMyDataActivity's view fields to views found in a root view and clears them on
 * unbind. The constructor looks up each required view by ID and type and stores it on the target.
 * unbind drops the link and nulls every field, and may run only once per binding.
 */
package com.netease.gameforums.modules.me.ui.game;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameMyDataActivity_ViewBinding implements Unbinder {
  private GameMyDataActivity target;

  @UiThread
  public GameMyDataActivity_ViewBinding(GameMyDataActivity target, View source) {
    this.target = target;

    target.tvBestOverall = Utils.findRequiredViewAsType(source, ViewIds.tv_best_overall, "field 'tvBestOverall'", TextView.class);
    target.tvBestLose = Utils.findRequiredViewAsType(source, ViewIds.tv_best_lose, "field 'tvBestLose'", TextView.class);
    target.tvKill2 = Utils.findRequiredViewAsType(source, ViewIds.tv_kill_2, "field 'tvKill2'", TextView.class);
    target.tvKill3 = Utils.findRequiredViewAsType(source, ViewIds.tv_kill_3, "field 'tvKill3'", TextView.class);
    target.tvKill4 = Utils.findRequiredViewAsType(source, ViewIds.tv_kill_4, "field 'tvKill4'", TextView.class);
    target.tvKill5 = Utils.findRequiredViewAsType(source, ViewIds.tv_kill_5, "field 'tvKill5'", TextView.class);
    target.layoutGp = Utils.findRequiredViewAsType(source, ViewIds.layout_gp, "field 'layoutGp'", LinearLayout.class);
    target.layoutLadder = Utils.findRequiredViewAsType(source, ViewIds.layout_ladder, "field 'layoutLadder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMyDataActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so any later call takes the exception path
    // above.
    this.target = null;

    target.tvBestOverall = null;
    target.tvBestLose = null;
    target.tvKill2 = null;
    target.tvKill3 = null;
    target.tvKill4 = null;
    target.tvKill5 = null;
    target.layoutGp = null;
    target.layoutLadder = null;
  }
}
