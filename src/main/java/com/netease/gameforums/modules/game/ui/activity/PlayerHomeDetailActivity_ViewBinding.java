/*
 * Wires PlayerHomeDetailActivity's annotated fields and click handlers to the views of its content
 * layout, and undoes that in unbind. The constructor looks up each view by its ViewIds id and
 * stores it on the activity. The back button and the player name also get click listeners that
 * call finish and showTeamPopup. Those two clickable views are kept here so unbind can remove
 * their listeners after it clears the activity's fields.
 */
package com.netease.gameforums.modules.game.ui.activity;

import app.ui.ids2.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.table.SimpleHorizontalScrollTable;

public class PlayerHomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind call is detected.
   */
  private PlayerHomeDetailActivity target;

  private View btnBackView;

  private View tvPlayerView;

  /**
   * Each findRequired call throws an exception naming the field if the view is absent from source,
   * so the layout must contain every id used here.
   */
  @UiThread
  public PlayerHomeDetailActivity_ViewBinding(PlayerHomeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mIvCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mSpace = Utils.findRequiredViewAsType(source, ViewIds.space, "field 'mSpace'", Space.class);
    target.mTvPlayerLocation = Utils.findRequiredViewAsType(source, ViewIds.tv_player_location, "field 'mTvPlayerLocation'", TextView.class);
    target.mIvPlayer = Utils.findRequiredViewAsType(source, ViewIds.iv_player, "field 'mIvPlayer'", ImageView.class);
    target.mTvPlayerName = Utils.findRequiredViewAsType(source, ViewIds.tv_player_name, "field 'mTvPlayerName'", TextView.class);
    target.mTvKillAvg = Utils.findRequiredViewAsType(source, ViewIds.tv_kill_avg, "field 'mTvKillAvg'", TextView.class);
    target.mTvKda = Utils.findRequiredViewAsType(source, ViewIds.tv_kda, "field 'mTvKda'", TextView.class);
    target.mTvWarRate = Utils.findRequiredViewAsType(source, ViewIds.tv_war_rate, "field 'mTvWarRate'", TextView.class);
    target.mLayoutCommonHeros = Utils.findRequiredViewAsType(source, ViewIds.layout_common_heros, "field 'mLayoutCommonHeros'", LinearLayout.class);
    target.mTableView = Utils.findRequiredViewAsType(source, ViewIds.table_view, "field 'mTableView'", SimpleHorizontalScrollTable.class);
    view = Utils.findRequiredView(source, ViewIds.btn_back, "field 'mBtnBack' and method 'finish'");
    target.mBtnBack = Utils.castView(view, ViewIds.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_player, "field 'mTvPlayer' and method 'showTeamPopup'");
    target.mTvPlayer = Utils.castView(view, ViewIds.tv_player, "field 'mTvPlayer'", TextView.class);
    tvPlayerView = view;
    // Same debouncing as the back button, so a quick double tap runs showTeamPopup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTeamPopup();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, ViewIds.scroll_view, "field 'mScrollView'", NENestedScrollView.class);
    target.layoutTitleBar = Utils.findRequiredView(source, ViewIds.layout_title_bar, "field 'layoutTitleBar'");
  }

  /**
   * Must run only once; it clears the activity's view fields so the views can be released, then
   * detaches the two click listeners kept above.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayerHomeDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mSpace = null;
    target.mTvPlayerLocation = null;
    target.mIvPlayer = null;
    target.mTvPlayerName = null;
    target.mTvKillAvg = null;
    target.mTvKda = null;
    target.mTvWarRate = null;
    target.mLayoutCommonHeros = null;
    target.mTableView = null;
    target.mBtnBack = null;
    target.mTvPlayer = null;
    target.mScrollView = null;
    target.layoutTitleBar = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvPlayerView.setOnClickListener(null);
    tvPlayerView = null;
  }
}
