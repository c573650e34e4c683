/*
 * Binds the header row holder: it copies the two colored tag bars and the two game-result texts
 * from the header's root view into the holder, and unbind later releases them. Every lookup is
 * required, so the header layout must contain all four views.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;

public class GameDetailData5V5Fragment$HeaderHolder_ViewBinding implements Unbinder {
  private GameDetailData5V5Fragment.HeaderHolder target;

  @UiThread
  public GameDetailData5V5Fragment$HeaderHolder_ViewBinding(GameDetailData5V5Fragment.HeaderHolder target,
      View source) {
    this.target = target;

    // The tags are NETwillProgressBar views that the header holder only colors; the "our" ids feed
    // the blue fields and the "enemy" ids feed the red ones.
    target.viewTagTeamBlue = Utils.findRequiredViewAsType(source, ViewIds.view_tag_our, "field 'viewTagTeamBlue'", NETwillProgressBar.class);
    target.tvGameResultOur = Utils.findRequiredViewAsType(source, ViewIds.tv_game_result_our, "field 'tvGameResultOur'", TextView.class);
    target.viewTagTeamRed = Utils.findRequiredViewAsType(source, ViewIds.view_tag_enemy, "field 'viewTagTeamRed'", NETwillProgressBar.class);
    target.tvGameResultEnemy = Utils.findRequiredViewAsType(source, ViewIds.tv_game_result_enemy, "field 'tvGameResultEnemy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailData5V5Fragment.HeaderHolder target = this.target;
    // Throws on a repeat call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTagTeamBlue = null;
    target.tvGameResultOur = null;
    target.viewTagTeamRed = null;
    target.tvGameResultEnemy = null;
  }
}
