/*
 * Connects the activity's view fields and click handlers to the inflated layout, and later
 * disconnects them. The constructor finds each required view in source, casts it to the field's
 * type and assigns it to the target. The back button and the team label also get debouncing click
 * listeners that call finish and showTeamPopup. unbind clears every field and both listeners, and
 * it can run only once per binding.
 */
package com.netease.gameforums.modules.game.ui.activity;

import app.ui.ids2.ViewIds;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.table.SimpleHorizontalScrollTable;

public class TeamHomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TeamHomeDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View btnBackView;

  private View tvTeamView;

  @UiThread
  public TeamHomeDetailActivity_ViewBinding(final TeamHomeDetailActivity target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTeamName = Utils.findRequiredViewAsType(source, ViewIds.tv_team_name, "field 'mTvTeamName'", TextView.class);
    target.mTvTeamDesc = Utils.findRequiredViewAsType(source, ViewIds.tv_team_desc, "field 'mTvTeamDesc'", TextView.class);
    target.mLayoutDesc = Utils.findRequiredViewAsType(source, ViewIds.layout_desc, "field 'mLayoutDesc'", FrameLayout.class);
    target.mIvTeamAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_team_avatar, "field 'mIvTeamAvatar'", NEImageView.class);
    target.mLayoutTeamPlayers = Utils.findRequiredViewAsType(source, ViewIds.layout_team_players, "field 'mLayoutTeamPlayers'", GridLayout.class);
    target.mTableView = Utils.findRequiredViewAsType(source, ViewIds.table_view, "field 'mTableView'", SimpleHorizontalScrollTable.class);
    View view;
    // One lookup serves both the field and the click binding; the description names both in the
    // failure message if the view is missing.
    view = Utils.findRequiredView(source, ViewIds.btn_back, "field 'mBtnBack' and method 'finish'");
    target.mBtnBack = Utils.castView(view, ViewIds.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_team, "field 'mTvTeam' and method 'showTeamPopup'");
    target.mTvTeam = Utils.castView(view, ViewIds.tv_team, "field 'mTvTeam'", TextView.class);
    tvTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTeamPopup();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, ViewIds.scroll_view, "field 'mScrollView'", NENestedScrollView.class);
    target.layoutTitleBar = Utils.findRequiredView(source, ViewIds.layout_title_bar, "field 'layoutTitleBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamHomeDetailActivity target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTeamName = null;
    target.mTvTeamDesc = null;
    target.mLayoutDesc = null;
    target.mIvTeamAvatar = null;
    target.mLayoutTeamPlayers = null;
    target.mTableView = null;
    target.mBtnBack = null;
    target.mTvTeam = null;
    target.mScrollView = null;
    target.layoutTitleBar = null;

    // Removing the listeners drops their references to the activity held by views that may outlive
    // it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvTeamView.setOnClickListener(null);
    tvTeamView = null;
  }
}
