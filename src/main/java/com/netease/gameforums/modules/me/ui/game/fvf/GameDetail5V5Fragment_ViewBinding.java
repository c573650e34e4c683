/*
 * Binds GameDetail5V5Fragment's RecyclerView field to the view with id rv_content in the given
 * root. unbind nulls the field and can run only once. A second call throws, because the stored
 * target is cleared first.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameDetail5V5Fragment_ViewBinding implements Unbinder {
  private GameDetail5V5Fragment target;

  @UiThread
  public GameDetail5V5Fragment_ViewBinding(GameDetail5V5Fragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetail5V5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
