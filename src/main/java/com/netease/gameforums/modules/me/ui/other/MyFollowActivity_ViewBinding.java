/*
 * Looks up the tab indicator and the ViewPager of MyFollowActivity as required views, so a missing
 * id or a wrong type throws during binding. unbind clears both fields once and throws if called
 * again.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MyFollowActivity_ViewBinding implements Unbinder {
  private MyFollowActivity target;

  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target, View source) {
    this.target = target;

    target.vpIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes any later unbind fail with the exception
    // above.
    this.target = null;

    target.vpIndicator = null;
    target.vpContent = null;
  }
}
