/*
 * Connects the header's banner and its indicator to the fields of HeaderViewHolder, and releases
 * them on unbind. The constructor fails if either view is missing or has the wrong type.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import app.ui.ids4.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.banner.Banner;
import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;

public class NewsChildListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private NewsChildListFragment.HeaderViewHolder target;

  @UiThread
  public NewsChildListFragment$HeaderViewHolder_ViewBinding(
      NewsChildListFragment.HeaderViewHolder target, View source) {
    this.target = target;
    target.banner = Utils.findRequiredViewAsType(source, ViewIds.banner, "field 'banner'", Banner.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, ViewIds.banner_indicator, "field 'bannerIndicator'", TwillIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsChildListFragment.HeaderViewHolder target = this.target;
    // A repeated unbind throws, because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // The fields are nulled after target is cleared, so this holder never unbinds twice.
    target.banner = null;
    target.bannerIndicator = null;
  }
}
