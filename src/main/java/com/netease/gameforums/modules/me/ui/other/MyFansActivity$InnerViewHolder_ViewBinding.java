/*
 * Fills the fields of one fan-list row holder from its item view, and routes follow-button clicks
 * to the holder's toggleFollow. The avatar, name, follow-time and button views are looked up as
 * required views, so a missing id or a wrong view type throws while the holder is being built.
 * unbind undoes all of this exactly once.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class MyFansActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private MyFansActivity.InnerViewHolder target;

  private View view;

  @UiThread
  public MyFansActivity$InnerViewHolder_ViewBinding(final MyFansActivity.InnerViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.layoutAvatar = Utils.findRequiredViewAsType(source, ViewIds.layout_avatar, "field 'layoutAvatar'", UserAvatarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    target.tvFollowTime = Utils.findRequiredViewAsType(source, ViewIds.tv_follow_time, "field 'tvFollowTime'", TextView.class);
    // The button is looked up once as a plain View and then cast, so the same reference can be
    // kept for detaching the listener later.
    view = Utils.findRequiredView(source, ViewIds.btn_focus, "field 'btnFocus' and method 'toggleFollow'");
    target.btnFocus = Utils.castView(view, ViewIds.btn_focus, "field 'btnFocus'", NETextView.class);
    this.view = view;
    // The debouncing listener drops clicks that come in too quickly, so one tap does not start two
    // follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity.InnerViewHolder target = this.target;
    // Clearing target first turns a second unbind into this exception rather than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAvatar = null;
    target.tvName = null;
    target.tvFollowTime = null;
    target.btnFocus = null;

    // Only the button has a listener, so it is the one view that needs detaching.
    view.setOnClickListener(null);
    view = null;
  }
}
