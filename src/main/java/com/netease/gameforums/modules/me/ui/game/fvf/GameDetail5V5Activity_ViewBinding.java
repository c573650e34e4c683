/*
 * Binds GameDetail5V5Activity's six view fields to views found in the given root. The constructor
 * looks up each view by id and checks its type. unbind hands the fields back to null and can run
 * only once.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class GameDetail5V5Activity_ViewBinding implements Unbinder {
  private GameDetail5V5Activity target;

  @UiThread
  public GameDetail5V5Activity_ViewBinding(GameDetail5V5Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from the layout or the
    // view has another type. The quoted field name goes into that message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
    target.tvGameDetailDesc = Utils.findRequiredViewAsType(source, ViewIds.tv_game_detail_desc, "field 'tvGameDetailDesc'", TextView.class);
    target.tvGameTime = Utils.findRequiredViewAsType(source, ViewIds.tv_game_time, "field 'tvGameTime'", TextView.class);
    target.layoutGameDetailSimple = Utils.findRequiredViewAsType(source, ViewIds.layout_game_detail_simple, "field 'layoutGameDetailSimple'", LinearLayout.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
    target.vpData = Utils.findRequiredViewAsType(source, ViewIds.vp_data, "field 'vpData'", ControllableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetail5V5Activity target = this.target;
    // A second unbind call lands here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call is rejected by the check
    // above.
    this.target = null;

    target.ivAvatar = null;
    target.tvGameDetailDesc = null;
    target.tvGameTime = null;
    target.layoutGameDetailSimple = null;
    target.vpIndicator = null;
    target.vpData = null;
  }
}
