/*
 * Connects a LoginMainActivity to its inflated layout. The constructor looks up the status-bar
 * placeholder, tab indicator and content pager under the root view and stores them in the
 * activity's fields; unbind clears them again. The activity reference is held only from
 * construction until the first unbind.
 */
package com.netease.gameforums.modules.login.ui;

import app.view.ids.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  @UiThread
  public LoginMainActivity_ViewBinding(LoginMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or has another
    // class, so a layout change fails here rather than as a later null.
    target.statusbarPlaceholder = Utils.findRequiredViewAsType(source, ViewIds.statusbar_placeholder, "field 'statusbarPlaceholder'", StatusBarViewPlaceHolder.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbarPlaceholder = null;
    target.vpIndicator = null;
    target.vpContent = null;
  }
}
