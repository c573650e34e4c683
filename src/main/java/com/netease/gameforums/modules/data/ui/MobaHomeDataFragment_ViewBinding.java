/*
 * Binds the MobaHomeDataFragment layout. The constructor looks up required views by id inside the
 * source view and writes six of them into the fragment's fields: the cover image, three item
 * texts, the contact text and the IM entry view. It routes clicks on nine views to the fragment's
 * handleClick. Each clicked view is also kept here so that unbind can detach its listener.
 * Construction and unbind pair one-to-one: unbind clears the fragment's fields and the listeners,
 * and calling it a second time throws IllegalStateException.
 */
package com.netease.gameforums.modules.data.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.forums.core.module.data.ViewIds;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.IMEnterView;

public class MobaHomeDataFragment_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null and uses that to detect a
   * repeated call.
   */
  private MobaHomeDataFragment target;

  /**
   * This and the following View fields hold the views that received click listeners, so unbind can
   * remove them. The four fun layouts and the start button are kept only here, not on the
   * fragment.
   */
  private View strategyView;

  private View rankView;

  private View ladderView;

  private View enterViewClickView;

  private View funIllustrationView;

  private View funEquipView;

  private View funMantraView;

  private View funSimulationView;

  private View startGameView;

  @UiThread
  public MobaHomeDataFragment_ViewBinding(final MobaHomeDataFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is what ButterKnife puts in its error when the id is missing from the
    // layout or the view has the wrong type. The method fails at bind time, so it never leaves a
    // null field.
    target.ivCover = Utils.findRequiredViewAsType(source, ViewIds.iv_cover, "field 'ivCover'", ImageView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then cast.
    // The field and the listener holder therefore refer to the same instance.
    view = Utils.findRequiredView(source, ViewIds.tv_item_strategy, "field 'tvItemStrategy' and method 'handleClick'");
    target.tvItemStrategy = Utils.castView(view, ViewIds.tv_item_strategy, "field 'tvItemStrategy'", TextView.class);
    strategyView = view;
    // Debouncing drops a repeated tap that arrives before the previous click has been released, so
    // handleClick is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view, so the single handleClick can tell the sources
        // apart by the view's id.
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_item_rank, "field 'tvItemRank' and method 'handleClick'");
    target.tvItemRank = Utils.castView(view, ViewIds.tv_item_rank, "field 'tvItemRank'", TextView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tv_item_ladder, "field 'tvItemLadder' and method 'handleClick'");
    target.tvItemLadder = Utils.castView(view, ViewIds.tv_item_ladder, "field 'tvItemLadder'", TextView.class);
    ladderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The contact text is bound as a field only; it gets no click listener.
    target.tvContact = Utils.findRequiredViewAsType(source, ViewIds.tv_contact, "field 'tvContact'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.view_imenter, "field 'enterView' and method 'handleClick'");
    target.enterView = Utils.castView(view, ViewIds.view_imenter, "field 'enterView'", IMEnterView.class);
    enterViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The fun layouts and the start button are bound only for clicks; the fragment gets no field
    // for them.
    view = Utils.findRequiredView(source, ViewIds.layout_fun_illustration, "method 'handleClick'");
    funIllustrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_fun_equip, "method 'handleClick'");
    funEquipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_fun_mantra, "method 'handleClick'");
    funMantraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.layout_fun_simulation, "method 'handleClick'");
    funSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.btn_start_game, "method 'handleClick'");
    startGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  /**
   * Must run on a bound instance. It nulls target first, so a later call reaches the throw instead
   * of touching cleared fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    MobaHomeDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvItemStrategy = null;
    target.tvItemRank = null;
    target.tvItemLadder = null;
    target.tvContact = null;
    target.enterView = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // the fragment reachable after unbind.
    strategyView.setOnClickListener(null);
    strategyView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    ladderView.setOnClickListener(null);
    ladderView = null;
    enterViewClickView.setOnClickListener(null);
    enterViewClickView = null;
    funIllustrationView.setOnClickListener(null);
    funIllustrationView = null;
    funEquipView.setOnClickListener(null);
    funEquipView = null;
    funMantraView.setOnClickListener(null);
    funMantraView = null;
    funSimulationView.setOnClickListener(null);
    funSimulationView = null;
    startGameView.setOnClickListener(null);
    startGameView = null;
  }
}
