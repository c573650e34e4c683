/*
 * Binds the hero picker's recycler view by id into rvContent and clears it in unbind, which throws
 * if called a second time.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.baselib.widget.NERecyclerView;

public class UserHeroEditActivity_ViewBinding implements Unbinder {
  private UserHeroEditActivity target;

  @UiThread
  public UserHeroEditActivity_ViewBinding(UserHeroEditActivity target, View source) {
    this.target = target;

    // Throws when the layout has no rv_content view or that view is not an NERecyclerView, so
    // rvContent is never left null by a successful bind.
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", NERecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeroEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
