/*
 * Binds the MobaHomeFriendFragment layout. The constructor looks up five required views by id and
 * stores them in the fragment's fields. It routes debounced clicks on the post button to toPublish
 * and on the IM entry view to toContact. unbind must follow one bind: it nulls the fragment's
 * fields, detaches both listeners, and throws IllegalStateException if called again.
 */
package com.netease.gameforums.modules.friends.ui;

import app.forums.core.module.friends.ViewIds;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MobaHomeFriendFragment_ViewBinding implements Unbinder {
  private MobaHomeFriendFragment target;

  /**
   * Holds the post button view so unbind can remove its click listener.
   */
  private View btnPostView;

  /**
   * Holds the IM entry view so unbind can remove its click listener.
   */
  private View enterViewClickView;

  @UiThread
  public MobaHomeFriendFragment_ViewBinding(final MobaHomeFriendFragment target, View source) {
    this.target = target;

    View view;
    target.statusbarPlaceholder = Utils.findRequiredViewAsType(source, ViewIds.statusbar_placeholder, "field 'statusbarPlaceholder'", StatusBarViewPlaceHolder.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ControllableViewPager.class);
    // The post button is looked up once and used both as the btnPost field and as the toPublish
    // click target.
    view = Utils.findRequiredView(source, ViewIds.btn_post, "field 'btnPost' and method 'toPublish'");
    target.btnPost = Utils.castView(view, ViewIds.btn_post, "field 'btnPost'", ImageView.class);
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublish();
      }
    });
    // The IM entry view is looked up once and used both as the enterView field and as the
    // toContact click target.
    view = Utils.findRequiredView(source, ViewIds.view_imenter, "field 'enterView' and method 'toContact'");
    target.enterView = Utils.castView(view, ViewIds.view_imenter, "field 'enterView'", IMEnterView.class);
    enterViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and then cleared, so a repeated unbind throws instead of
    // touching fields that are already null.
    MobaHomeFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbarPlaceholder = null;
    target.vpIndicator = null;
    target.vpContent = null;
    target.btnPost = null;
    target.enterView = null;

    // The listeners capture the fragment, so removing them releases its reference from the views.
    btnPostView.setOnClickListener(null);
    btnPostView = null;
    enterViewClickView.setOnClickListener(null);
    enterViewClickView = null;
  }
}
