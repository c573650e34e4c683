/*
 * Links a follow-list row's holder to its views. It fills the avatar, name, follow-time and button
 * fields, and routes button clicks to toggleFollow. Each view is looked up by id under the row's
 * root view. unbind clears these fields and removes the click listener.
 */
package com.netease.gameforums.modules.me.ui.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.ids3.ViewIds;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class BaseFollowFragment$InnerViewHolder_ViewBinding implements Unbinder {
  private BaseFollowFragment.InnerViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same button view.
   */
  private View view2048;

  @UiThread
  public BaseFollowFragment$InnerViewHolder_ViewBinding(final BaseFollowFragment.InnerViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.layoutAvatar = Utils.findRequiredViewAsType(source, ViewIds.layout_avatar, "field 'layoutAvatar'", UserAvatarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvFollowTime = Utils.findRequiredViewAsType(source, ViewIds.tv_follow_time, "field 'tvFollowTime'", TextView.class);
    // The same view fills the btnFocus field and gets the click listener, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, ViewIds.btn_focus, "field 'btnFocus' and method 'toggleFollow'");
    target.btnFocus = Utils.castView(view, ViewIds.btn_focus, "field 'btnFocus'", NETextView.class);
    view2048 = view;
    // The debouncing listener keeps taps in quick succession from running toggleFollow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFollowFragment.InnerViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAvatar = null;
    target.tvName = null;
    target.tvFollowTime = null;
    target.btnFocus = null;

    // Removing the listener drops the listener's reference to the holder before the view reference
    // is cleared.
    view2048.setOnClickListener(null);
    view2048 = null;
  }
}
