/*
 * Binds the ability header holder's views by id and routes their clicks. The constructor looks up
 * the game-range text, the data-detail text and the pager in the source view and stores them in
 * the holder's fields. It attaches debounced click listeners that call changeGameRange and
 * changeData. unbind clears all three fields and detaches both listeners, and it may run only
 * once.
 */
package com.netease.gameforums.modules.me.ui.ability;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

public class AbilityFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private AbilityFragment.HeaderViewHolder target;

  /**
   * Kept so unbind can detach the listener even after the holder's own field has been nulled.
   */
  private View gameRangeView;

  private View dataDetailView;

  @UiThread
  public AbilityFragment$HeaderViewHolder_ViewBinding(final AbilityFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout without this view breaks binding at once.
    view = Utils.findRequiredView(source, ViewIds.tv_game_range, "field 'tvGameRange' and method 'changeGameRange'");
    target.tvGameRange = Utils.castView(view, ViewIds.tv_game_range, "field 'tvGameRange'", TextView.class);
    gameRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGameRange();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_data_detail, "field 'tvDataDetail' and method 'changeData'");
    target.tvDataDetail = Utils.castView(view, ViewIds.tv_data_detail, "field 'tvDataDetail'", TextView.class);
    dataDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeData();
      }
    });
    target.vpData = Utils.findRequiredViewAsType(source, ViewIds.vp_data, "field 'vpData'", ControllableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilityFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the work makes a second unbind hit the exception above.
    this.target = null;

    target.tvGameRange = null;
    target.tvDataDetail = null;
    target.vpData = null;

    gameRangeView.setOnClickListener(null);
    gameRangeView = null;
    dataDetailView.setOnClickListener(null);
    dataDetailView = null;
  }
}
