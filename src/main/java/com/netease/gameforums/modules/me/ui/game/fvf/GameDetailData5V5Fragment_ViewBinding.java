/*
 * Binds the fragment's RecyclerView into rvContent when created against the fragment's root view,
 * and unbind nulls it again; a second unbind throws.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameDetailData5V5Fragment_ViewBinding implements Unbinder {
  private GameDetailData5V5Fragment target;

  @UiThread
  public GameDetailData5V5Fragment_ViewBinding(GameDetailData5V5Fragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailData5V5Fragment target = this.target;
    // target is the flag for whether bindings remain; it is cleared before the field, so a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
