/*
 * Connects AssetsSkinBrowserActivity's pager, page indicator and lock label fields to views found
 * under a given root view, and clears them on unbind.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.modules.me.ui.widget.SkinIndicatorView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

public class AssetsSkinBrowserActivity_ViewBinding implements Unbinder {
  private AssetsSkinBrowserActivity target;

  @UiThread
  public AssetsSkinBrowserActivity_ViewBinding(AssetsSkinBrowserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so the layout must
    // supply all three views.
    target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.view_pager, "field 'viewPager'", ControllableViewPager.class);
    target.viewIndicator = Utils.findRequiredViewAsType(source, ViewIds.view_indicator, "field 'viewIndicator'", SkinIndicatorView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, ViewIds.tv_lock, "field 'tvLock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsSkinBrowserActivity target = this.target;
    // Unbinding twice throws. After the first call, the binding holds no reference to the activity
    // and the activity's three view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewIndicator = null;
    target.tvLock = null;
  }
}
