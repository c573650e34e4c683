/*
 * Wires the damage row holder to its layout: the constructor fills the two team value texts, the
 * damage type label and the two player-list containers from the row's root view. unbind drops
 * every reference and detaches the holder, and a second unbind throws instead of silently passing.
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

public class GameDetailData5V5Fragment$DamageViewHolder_ViewBinding implements Unbinder {
  private GameDetailData5V5Fragment.DamageViewHolder target;

  @UiThread
  public GameDetailData5V5Fragment$DamageViewHolder_ViewBinding(GameDetailData5V5Fragment.DamageViewHolder target,
      View source) {
    this.target = target;

    // Field names and lookup ids differ here: tvTeamBlue and layoutTeamBlue come from the "our"
    // ids, and tvTeamRed and layoutTeamRed from the "enemy" ids. Each lookup throws if the view is
    // missing or is not the requested type.
    target.tvTeamBlue = Utils.findRequiredViewAsType(source, ViewIds.tv_our_damage, "field 'tvTeamBlue'", TextView.class);
    target.tvDamageType = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_type, "field 'tvDamageType'", TextView.class);
    target.tvTeamRed = Utils.findRequiredViewAsType(source, ViewIds.tv_enemy_damage, "field 'tvTeamRed'", TextView.class);
    target.layoutTeamBlue = Utils.findRequiredViewAsType(source, ViewIds.layout_our_item, "field 'layoutTeamBlue'", LinearLayout.class);
    target.layoutTeamRed = Utils.findRequiredViewAsType(source, ViewIds.layout_enemy_item, "field 'layoutTeamRed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailData5V5Fragment.DamageViewHolder target = this.target;
    // target doubles as the "still bound" flag; it is nulled before the fields so only the first
    // call clears them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeamBlue = null;
    target.tvDamageType = null;
    target.tvTeamRed = null;
    target.layoutTeamBlue = null;
    target.layoutTeamRed = null;
  }
}
