/*
 * Binds the fragment's views by id, ButterKnife style. The constructor looks up each required
 * view, casts it to its field type and stores it on the fragment, and it gives the IM entry view a
 * debounced click listener that calls toContact. unbind reverses this by clearing the fields,
 * removing the listener and dropping both references, so it may run only once per binding.
 */
package com.netease.gameforums.modules.game.ui;

import app.ui.ids2.ViewIds;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MobaHomeGameFragment_ViewBinding implements Unbinder {
  private MobaHomeGameFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View contactView;

  @UiThread
  public MobaHomeGameFragment_ViewBinding(final MobaHomeGameFragment target, View source) {
    this.target = target;

    target.vpIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, ViewIds.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ControllableViewPager.class);
    target.viewDrage = Utils.findRequiredViewAsType(source, ViewIds.view_drage, "field 'viewDrage'", DefaultPullRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both for the lookup's error message.
    view = Utils.findRequiredView(source, ViewIds.view_imenter, "field 'enterView' and method 'toContact'");
    target.enterView = Utils.castView(view, ViewIds.view_imenter, "field 'enterView'", IMEnterView.class);
    contactView = view;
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
    MobaHomeGameFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vpIndicator = null;
    target.layoutHeader = null;
    target.vpContent = null;
    target.viewDrage = null;
    target.enterView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
