/*
 * Connects the game page header's views to GameChildFragment.HeaderHolder. Each view is looked up
 * by id in the header layout and stored in the holder's field, and each clickable view gets a
 * debouncing click listener that calls the matching holder method. Views that carry a listener are
 * also kept in this class's own fields. unbind must detach their listeners after it has nulled the
 * holder's fields, and two of them have no holder field at all. Construct once per header view;
 * unbind may be called only once.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids2.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class GameChildFragment$HeaderHolder_ViewBinding implements Unbinder {
  private GameChildFragment.HeaderHolder target;

  private View viewTvGameAll;

  private View viewLayoutVideo;

  private View viewIvPlay;

  private View viewIvMute;

  private View viewTvVideoTips;

  private View viewTvVideoAction;

  private View viewTvToLiveRoom;

  private View viewTvAllGame;

  @UiThread
  public GameChildFragment$HeaderHolder_ViewBinding(final GameChildFragment.HeaderHolder target,
      View source) {
    this.target = target;

    // Reused for every view that gets both a field and a listener: it is looked up as a plain
    // View, then cast to the field's type, then kept here for unbinding.
    View view;
    target.playerView = Utils.findRequiredViewAsType(source, ViewIds.view_player, "field 'playerView'", PlayerView.class);
    target.viewBar1 = Utils.findRequiredView(source, ViewIds.view_bar_1, "field 'viewBar1'");
    target.tvTitle1 = Utils.findRequiredViewAsType(source, ViewIds.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.ivTeam11 = Utils.findRequiredViewAsType(source, ViewIds.iv_team_1_1, "field 'ivTeam11'", NEImageView.class);
    target.tvScroe1 = Utils.findRequiredViewAsType(source, ViewIds.tv_scroe_1, "field 'tvScroe1'", TextView.class);
    target.ivTeam12 = Utils.findRequiredViewAsType(source, ViewIds.iv_team_1_2, "field 'ivTeam12'", NEImageView.class);
    target.ivBottomBar1 = Utils.findRequiredViewAsType(source, ViewIds.iv_bottom_bar_1, "field 'ivBottomBar1'", NEImageView.class);
    target.tvLiveState1 = Utils.findRequiredViewAsType(source, ViewIds.tv_live_state_1, "field 'tvLiveState1'", TextView.class);
    target.tvLiveTime1 = Utils.findRequiredViewAsType(source, ViewIds.tv_live_time_1, "field 'tvLiveTime1'", TextView.class);
    target.itemLive1 = Utils.findRequiredViewAsType(source, ViewIds.item_live_1, "field 'itemLive1'", FrameLayout.class);
    target.viewBar2 = Utils.findRequiredView(source, ViewIds.view_bar_2, "field 'viewBar2'");
    target.tvTitle2 = Utils.findRequiredViewAsType(source, ViewIds.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.ivTeam21 = Utils.findRequiredViewAsType(source, ViewIds.iv_team_2_1, "field 'ivTeam21'", NEImageView.class);
    target.tvScroe2 = Utils.findRequiredViewAsType(source, ViewIds.tv_scroe_2, "field 'tvScroe2'", TextView.class);
    target.ivTeam22 = Utils.findRequiredViewAsType(source, ViewIds.iv_team_2_2, "field 'ivTeam22'", NEImageView.class);
    target.ivBottomBar2 = Utils.findRequiredViewAsType(source, ViewIds.iv_bottom_bar_2, "field 'ivBottomBar2'", NEImageView.class);
    target.tvLiveState2 = Utils.findRequiredViewAsType(source, ViewIds.tv_live_state_2, "field 'tvLiveState2'", TextView.class);
    target.tvLiveTime2 = Utils.findRequiredViewAsType(source, ViewIds.tv_live_time_2, "field 'tvLiveTime2'", TextView.class);
    target.itemLive2 = Utils.findRequiredViewAsType(source, ViewIds.item_live_2, "field 'itemLive2'", FrameLayout.class);
    // Lookup fails with this description if the header layout has no such id; the message names
    // both the field and the click method because one view serves both.
    view = Utils.findRequiredView(source, ViewIds.tv_game_all, "field 'tvGameAll' and method 'toAllGame'");
    target.tvGameAll = Utils.castView(view, ViewIds.tv_game_all, "field 'tvGameAll'", TextView.class);
    viewTvGameAll = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // step it posts after each click, so a fast double tap triggers the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAllGame();
      }
    });
    target.tvTeamEncourage = Utils.findRequiredViewAsType(source, ViewIds.tv_team_encourage, "field 'tvTeamEncourage'", TextView.class);
    target.tvGameGuess = Utils.findRequiredViewAsType(source, ViewIds.tv_game_guess, "field 'tvGameGuess'", TextView.class);
    target.tvTicketCenter = Utils.findRequiredViewAsType(source, ViewIds.tv_ticket_center, "field 'tvTicketCenter'", TextView.class);
    target.tvTeamHomepage = Utils.findRequiredViewAsType(source, ViewIds.tv_team_homepage, "field 'tvTeamHomepage'", TextView.class);
    // layoutVideo is stored as a plain View, so no cast is needed; taps on it toggle the control
    // overlay.
    view = Utils.findRequiredView(source, ViewIds.layout_video, "field 'layoutVideo' and method 'toggleControl'");
    target.layoutVideo = view;
    viewLayoutVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleControl();
      }
    });
    target.layoutVideoTips = Utils.findRequiredView(source, ViewIds.layout_video_tips, "field 'layoutVideoTips'");
    target.layoutVideoControl = Utils.findRequiredView(source, ViewIds.layout_video_control, "field 'layoutVideoControl'");
    view = Utils.findRequiredView(source, ViewIds.iv_play, "field 'ivPlay' and method 'togglePlay'");
    target.ivPlay = Utils.castView(view, ViewIds.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePlay();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.iv_mute, "field 'ivMute' and method 'toggleMute'");
    target.ivMute = Utils.castView(view, ViewIds.iv_mute, "field 'ivMute'", ImageView.class);
    viewIvMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMute();
      }
    });
    // The tips text gets a listener whose holder method does nothing, so a tap on that text is
    // consumed by it.
    view = Utils.findRequiredView(source, ViewIds.tv_video_tips, "field 'tvVideoTips' and method 'interceptClick'");
    target.tvVideoTips = Utils.castView(view, ViewIds.tv_video_tips, "field 'tvVideoTips'", TextView.class);
    viewTvVideoTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.interceptClick();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_video_action, "field 'tvVideoAction' and method 'playOnError'");
    target.tvVideoAction = Utils.castView(view, ViewIds.tv_video_action, "field 'tvVideoAction'", TextView.class);
    viewTvVideoAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playOnError();
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'ivCover'", NEImageView.class);
    // This view and tv_all_game below have no field on the holder, so they are looked up only to
    // attach listeners, and the description names just the method.
    view = Utils.findRequiredView(source, ViewIds.tv_to_live_room, "method 'toLiveRoom'");
    viewTvToLiveRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through so toLiveRoom can take its context from it.
        target.toLiveRoom(v);
      }
    });
    // Both tv_game_all and tv_all_game route to the same toAllGame method.
    view = Utils.findRequiredView(source, ViewIds.tv_all_game, "method 'toAllGame'");
    viewTvAllGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAllGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameChildFragment.HeaderHolder target = this.target;
    // target is null only after an earlier unbind, so a second call throws rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.viewBar1 = null;
    target.tvTitle1 = null;
    target.ivTeam11 = null;
    target.tvScroe1 = null;
    target.ivTeam12 = null;
    target.ivBottomBar1 = null;
    target.tvLiveState1 = null;
    target.tvLiveTime1 = null;
    target.itemLive1 = null;
    target.viewBar2 = null;
    target.tvTitle2 = null;
    target.ivTeam21 = null;
    target.tvScroe2 = null;
    target.ivTeam22 = null;
    target.ivBottomBar2 = null;
    target.tvLiveState2 = null;
    target.tvLiveTime2 = null;
    target.itemLive2 = null;
    target.tvGameAll = null;
    target.tvTeamEncourage = null;
    target.tvGameGuess = null;
    target.tvTicketCenter = null;
    target.tvTeamHomepage = null;
    target.layoutVideo = null;
    target.layoutVideoTips = null;
    target.layoutVideoControl = null;
    target.ivPlay = null;
    target.ivMute = null;
    target.tvVideoTips = null;
    target.tvVideoAction = null;
    target.ivCover = null;

    // The listener views are taken from this class rather than from the holder, because the holder
    // fields were nulled just above and two of these views never had a holder field.
    viewTvGameAll.setOnClickListener(null);
    viewTvGameAll = null;
    viewLayoutVideo.setOnClickListener(null);
    viewLayoutVideo = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvMute.setOnClickListener(null);
    viewIvMute = null;
    viewTvVideoTips.setOnClickListener(null);
    viewTvVideoTips = null;
    viewTvVideoAction.setOnClickListener(null);
    viewTvVideoAction = null;
    viewTvToLiveRoom.setOnClickListener(null);
    viewTvToLiveRoom = null;
    viewTvAllGame.setOnClickListener(null);
    viewTvAllGame = null;
  }
}
