/*
 * Connects CommonUsageHeroStrategyActivity's view fields to views found under a source view. It
 * also sends clicks on the change-hero view to selectHero through a debouncing listener. The
 * constructor does every lookup at once and fails when a required view is missing or has the wrong
 * type. unbind reverses this by clearing each field and the listener, and it may run only once.
 */
package com.netease.gameforums.modules.me.ui.ability;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class CommonUsageHeroStrategyActivity_ViewBinding implements Unbinder {
  private CommonUsageHeroStrategyActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity fields are cleared.
   */
  private View changeHeroView;

  @UiThread
  public CommonUsageHeroStrategyActivity_ViewBinding(CommonUsageHeroStrategyActivity target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvHeroLine = Utils.findRequiredViewAsType(source, ViewIds.tv_hero_line, "field 'tvHeroLine'", TextView.class);
    target.tvHeroType = Utils.findRequiredViewAsType(source, ViewIds.tv_hero_type, "field 'tvHeroType'", TextView.class);
    // One lookup serves both the field and the click handler; the view is then cast separately for
    // the field.
    View view = Utils.findRequiredView(source, ViewIds.tv_change_hero, "field 'tvChangeHero' and method 'selectHero'");
    target.tvChangeHero = Utils.castView(view, ViewIds.tv_change_hero, "field 'tvChangeHero'", TextView.class);
    changeHeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHero();
      }
    });
    target.tvSession = Utils.findRequiredViewAsType(source, ViewIds.tv_session, "field 'tvSession'", TextView.class);
    target.tvWinRate = Utils.findRequiredViewAsType(source, ViewIds.tv_win_rate, "field 'tvWinRate'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, ViewIds.tv_level, "field 'tvLevel'", TextView.class);
    target.tvProficiency = Utils.findRequiredViewAsType(source, ViewIds.tv_proficiency, "field 'tvProficiency'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonUsageHeroStrategyActivity target = this.target;
    // A second call throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvHeroLine = null;
    target.tvHeroType = null;
    target.tvChangeHero = null;
    target.tvSession = null;
    target.tvWinRate = null;
    target.tvLevel = null;
    target.tvProficiency = null;
    target.rvContent = null;

    // Removing the listener drops its reference to the activity.
    changeHeroView.setOnClickListener(null);
    changeHeroView = null;
  }
}
