/*
 * Connects each view field of a GameDetail3V3V3Activity.InnerViewHolder to a child of a row view,
 * and later disconnects them again. The constructor looks every field up in the source view by its
 * id and stores it straight into the holder. unbind then sets each of the same fields back to null
 * and drops the holder reference. The two steps must run in that order: binding once, then
 * unbinding at most once, because a second unbind throws.
 */
package com.netease.gameforums.modules.me.ui.game.tvtvt;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.progress.NETwillProgressBar;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class GameDetail3V3V3Activity$InnerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It stays non-null from construction until unbind, and
   * unbind uses null here to mean the bindings are already gone.
   */
  private GameDetail3V3V3Activity.InnerViewHolder target;

  @UiThread
  public GameDetail3V3V3Activity$InnerViewHolder_ViewBinding(
      GameDetail3V3V3Activity.InnerViewHolder target, View source) {
    // The target is stored before any lookups. If a lookup throws, the holder may be left with
    // only some of its fields assigned.
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from source or the
    // view is not the requested class. The quoted field text names the field in that error
    // message. Each later line follows the same rule, so every one of the 25 fields is non-null
    // once the constructor returns.
    target.viewTag = Utils.findRequiredViewAsType(source, ViewIds.view_tag, "field 'viewTag'", NETwillProgressBar.class);
    target.tvGameResult = Utils.findRequiredViewAsType(source, ViewIds.tv_game_result, "field 'tvGameResult'", TextView.class);
    target.tvKill = Utils.findRequiredViewAsType(source, ViewIds.tv_kill, "field 'tvKill'", TextView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, ViewIds.tv_dead, "field 'tvDead'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, ViewIds.tv_coin, "field 'tvCoin'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, ViewIds.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
    target.tvCamp = Utils.findRequiredViewAsType(source, ViewIds.tv_camp, "field 'tvCamp'", NETextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, ViewIds.tv_level, "field 'tvLevel'", NETextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, ViewIds.tv_tag, "field 'tvTag'", NETextView.class);
    target.tvGameData = Utils.findRequiredViewAsType(source, ViewIds.tv_game_data, "field 'tvGameData'", TextView.class);
    target.layoutEquip = Utils.findRequiredViewAsType(source, ViewIds.layout_equip, "field 'layoutEquip'", LinearLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, ViewIds.tv_point, "field 'tvPoint'", TextView.class);
    target.ivExpandArrow = Utils.findRequiredViewAsType(source, ViewIds.iv_expand_arrow, "field 'ivExpandArrow'", ImageView.class);
    target.tvDamageHero = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_hero, "field 'tvDamageHero'", TextView.class);
    target.progressDamageHero = Utils.findRequiredViewAsType(source, ViewIds.progress_damage_hero, "field 'progressDamageHero'", NETwillProgressBar.class);
    target.tvDamageHeroPercent = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_hero_percent, "field 'tvDamageHeroPercent'", TextView.class);
    target.tvDamageTaken = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_taken, "field 'tvDamageTaken'", TextView.class);
    target.progressDamageTaken = Utils.findRequiredViewAsType(source, ViewIds.progress_damage_taken, "field 'progressDamageTaken'", NETwillProgressBar.class);
    target.tvDamageTakenPercent = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_taken_percent, "field 'tvDamageTakenPercent'", TextView.class);
    target.tvDamageTuxedo = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_tuxedo, "field 'tvDamageTuxedo'", TextView.class);
    target.progressDamageTuxedo = Utils.findRequiredViewAsType(source, ViewIds.progress_damage_tuxedo, "field 'progressDamageTuxedo'", NETwillProgressBar.class);
    target.tvDamageTuxedoPercent = Utils.findRequiredViewAsType(source, ViewIds.tv_damage_tuxedo_percent, "field 'tvDamageTuxedoPercent'", TextView.class);
    target.layoutGameDamage = Utils.findRequiredViewAsType(source, ViewIds.layout_game_damage, "field 'layoutGameDamage'", LinearLayout.class);
  }

  /**
   * Must be called on a binding that is still live. CallSuper requires any subclass that overrides
   * this to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameDetail3V3V3Activity.InnerViewHolder target = this.target;
    // A second call, or any call after the reference is cleared, lands here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so a later call throws even though this one
    // goes on to finish.
    this.target = null;

    // The fields are cleared in the same order they were bound, so none of them keeps a view alive
    // after unbind.
    target.viewTag = null;
    target.tvGameResult = null;
    target.tvKill = null;
    target.tvDead = null;
    target.tvCoin = null;
    target.layoutTitle = null;
    target.ivAvatar = null;
    target.tvCamp = null;
    target.tvLevel = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvGameData = null;
    target.layoutEquip = null;
    target.tvPoint = null;
    target.ivExpandArrow = null;
    target.tvDamageHero = null;
    target.progressDamageHero = null;
    target.tvDamageHeroPercent = null;
    target.tvDamageTaken = null;
    target.progressDamageTaken = null;
    target.tvDamageTakenPercent = null;
    target.tvDamageTuxedo = null;
    target.progressDamageTuxedo = null;
    target.tvDamageTuxedoPercent = null;
    target.layoutGameDamage = null;
  }
}
