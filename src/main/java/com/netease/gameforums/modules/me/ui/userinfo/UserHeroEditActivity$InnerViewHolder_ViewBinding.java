/*
 * Binds the hero grid cell holder's image and root frame by id into its fields, and unbind nulls
 * both after checking that it has not already run. The root frame is the view whose stroke marks
 * the selected cell.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;

public class UserHeroEditActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private UserHeroEditActivity.InnerViewHolder target;

  @UiThread
  public UserHeroEditActivity$InnerViewHolder_ViewBinding(UserHeroEditActivity.InnerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the cell layout or the view has a different
    // type.
    target.ivHero = Utils.findRequiredViewAsType(source, ViewIds.iv_hero, "field 'ivHero'", NEImageView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, ViewIds.layout_root, "field 'layoutRoot'", NEFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeroEditActivity.InnerViewHolder target = this.target;
    // A second call throws here; target is cleared before the fields so this check stays valid.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHero = null;
    target.layoutRoot = null;
  }
}
