/*
 * Binds the hero header holder's single image view by id into its ivHero field, and unbind clears
 * it again; unbind may only be called once.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class UserHeroEditActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserHeroEditActivity.HeaderViewHolder target;

  @UiThread
  public UserHeroEditActivity$HeaderViewHolder_ViewBinding(UserHeroEditActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the header layout has no iv_hero view or that view is not an NEImageView.
    target.ivHero = Utils.findRequiredViewAsType(source, ViewIds.iv_hero, "field 'ivHero'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeroEditActivity.HeaderViewHolder target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHero = null;
  }
}
