/*
 * Connects AssetsMyHeroActivity's tab strip and pager fields to views found under a given root
 * view, and clears them again on unbind.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class AssetsMyHeroActivity_ViewBinding implements Unbinder {
  private AssetsMyHeroActivity target;

  @UiThread
  public AssetsMyHeroActivity_ViewBinding(AssetsMyHeroActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.viewTablayout = Utils.findRequiredViewAsType(source, ViewIds.view_tablayout, "field 'viewTablayout'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsMyHeroActivity target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled, so
    // afterwards the binding holds nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTablayout = null;
    target.vpContent = null;
  }
}
