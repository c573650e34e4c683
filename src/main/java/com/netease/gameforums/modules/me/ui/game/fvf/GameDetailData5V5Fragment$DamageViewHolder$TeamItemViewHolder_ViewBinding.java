/*
 * Connects a team-player row's holder to its views: the constructor looks up the percent text,
 * progress bar and avatar under the given root and stores them in the holder's fields, and unbind
 * clears those fields. Construction must come first, and unbind works only once per binding.
 */
package com.netease.gameforums.modules.me.ui.game.fvf;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;

public class GameDetailData5V5Fragment$DamageViewHolder$TeamItemViewHolder_ViewBinding implements Unbinder {
  private GameDetailData5V5Fragment.DamageViewHolder.TeamItemViewHolder target;

  @UiThread
  public GameDetailData5V5Fragment$DamageViewHolder$TeamItemViewHolder_ViewBinding(
      GameDetailData5V5Fragment.DamageViewHolder.TeamItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, so a layout
    // missing any of these views fails at bind time rather than later with a null field.
    target.tvPercent = Utils.findRequiredViewAsType(source, ViewIds.tv_percent, "field 'tvPercent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, ViewIds.progress, "field 'progress'", NETwillProgressBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailData5V5Fragment.DamageViewHolder.TeamItemViewHolder target = this.target;
    // A second unbind finds target already null and throws; clearing this.target before the fields
    // is what makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPercent = null;
    target.progress = null;
    target.ivAvatar = null;
  }
}
